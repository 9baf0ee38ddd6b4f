// Stand-in for the ktx extension of firebase-database (com.google.firebase:firebase-database-ktx,
// not served). The Firebase object itself comes from the served firebase-common-ktx.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

/** The default database, the same as FirebaseDatabase.getInstance(). */
val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
