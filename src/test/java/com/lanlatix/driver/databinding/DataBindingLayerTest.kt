package com.lanlatix.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import java.io.File
import java.lang.reflect.Modifier
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The data-binding layer as the screens use it: every layout of the app inflates in an activity with
 * the app's theme; where a layout has a Binding class, its static inflate goes through DataBindingUtil
 * and the mapper and fills every view slot, and its bindings run; the navigation graphs inflate and
 * name fragments that exist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class DataBindingLayerTest {
    private lateinit var backend: Backend
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    @Test
    fun everyLayoutAndBindingInflates() {
        val inflater = LayoutInflater.from(activity)
        val dir = File("src/main/res/layout")
        val names = dir.list()!!.map { it.removeSuffix(".xml") }.sorted()
        val failures = mutableListOf<String>()
        for (name in names) {
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            val bindingClass = runCatching {
                Class.forName("com.lanlatix.driver.databinding." +
                    name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding")
            }.getOrNull()
            try {
                if (bindingClass == null) {
                    if (File(dir, "$name.xml").readText().contains("\"layout/${name}_0\"")) {
                        failures += "$name: a data-binding layout without a Binding class"
                    }
                    inflater.inflate(id, FrameLayout(activity), true)
                    continue
                }
                val binding = bindingClass.getMethod("inflate", LayoutInflater::class.java,
                    ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(activity), false) as ViewDataBinding?
                if (binding == null) {
                    failures += "$name: DataBindingUtil gave no binding (not in the mapper?)"
                    continue
                }
                val empty = slots(binding.javaClass).filter { it.get(binding) == null }.map { it.name }
                if (empty.isNotEmpty()) failures += "$name: no view for $empty"
                // Bindings without variables run their expressions as inflated; the others first get
                // their variables from the screen.
                if (slots(bindingClass).size == bindingClass.declaredFields.count { !Modifier.isStatic(it.modifiers) }) {
                    binding.executePendingBindings()
                }
            } catch (e: Throwable) {
                val cause = generateSequence(e) { it.cause }.last()
                val at = cause.stackTrace.firstOrNull { it.className.startsWith("com.lanlatix") }
                failures += "$name: $cause${at?.let { " at $it" } ?: ""}"
            }
        }
        assertTrue("${failures.size} layouts fail:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    @Test
    fun navigationGraphsInflate() {
        val fm = activity.supportFragmentManager
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(ActivityNavigator(activity))
            addNavigator(FragmentNavigator(activity, fm, android.R.id.content))
            addNavigator(DialogFragmentNavigator(activity, fm))
        }
        val failures = mutableListOf<String>()
        for (field in R.navigation::class.java.fields) {
            val graph = NavInflater(activity, provider).inflate(field.getInt(null))
            fun check(g: NavGraph) {
                for (d in g) {
                    val cls = when (d) {
                        is NavGraph -> { check(d); continue }
                        is FragmentNavigator.Destination -> d.className
                        is DialogFragmentNavigator.Destination -> d.className
                        else -> continue
                    }
                    if (runCatching { Class.forName(cls) }.isFailure) failures += "${field.name}: no class $cls"
                }
            }
            check(graph)
            if (graph.findNode(graph.startDestinationId) == null) failures += "${field.name}: no start destination"
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    /** The view and included-binding slots a Binding class and its Impl declare. */
    private fun slots(cls: Class<*>) = generateSequence(cls) { it.superclass }
        .takeWhile { it != ViewDataBinding::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) &&
            (View::class.java.isAssignableFrom(it.type) || ViewDataBinding::class.java.isAssignableFrom(it.type)) }
        .onEach { it.isAccessible = true }
        .toList()
}
