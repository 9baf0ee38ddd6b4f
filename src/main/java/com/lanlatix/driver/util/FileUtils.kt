/*
 * Stores note attachments and picked documents as files on device storage, and reads files and
 * assets back as bytes or text. getNotePictureFromPath tags a path as PDF or image, and
 * saveNotePicture then sends PDFs to the file copier and everything else to the bitmap encoder.
 * Both write into the per-booking folder from getBookingFolder and return the absolute path, or an
 * empty string when there is nothing to write or an IOException occurs. The from method turns a
 * picker Uri into a temporary file named after its display name, calling getFileName,
 * splitFileName, rename and copy in that order.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.NotePicture
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtils {

    private const val TAG = "FileUtils"
    /**
     * Size of the buffer that copy fills on each read: 4096 bytes.
     */
    private val DEFAULT_BUFFER_SIZE = 1024 * 4
    /**
     * Value that InputStream.read returns at end of stream; copy loops until it sees it.
     */
    private val EOF = -1
    private val DEFAULT_QUALITY = 100 // The default quality to compress image

    fun getNotePictureFromPath(filePath: String): NotePicture {
        val notePicture = NotePicture()
        notePicture.file = File(filePath)
        // The test matches ".pdf" anywhere in the path, so both "scan.pdf" and "scan.pdf.jpg" get
        // the PDF type; any other path gets the image type.
        if (filePath.contains(".pdf")) {
            notePicture.documentContentType = DocumentMineType.PDF.type
        } else {
            notePicture.documentContentType = DocumentMineType.IMAGE.type
        }
        return notePicture
    }

    fun saveNotePicture(context: Context, bookingId: String, notePicture: NotePicture?, fileName: String): String {
        if (notePicture == null) {
            return ""
        }
        // PDF pictures are copied from their file, and every other type is written from its
        // bitmap, so an image NotePicture without a bitmap yields an empty string.
        return if (notePicture!!.documentContentType == DocumentMineType.PDF.type) {
            savePDFToInternal(context, bookingId, notePicture!!.file, "$fileName.pdf")
        } else {
            saveBitmapToInternal(context, bookingId, notePicture!!.bitmap, "$fileName.png")
        }
    }

    /**
     * Reads the whole source file into memory and writes it into the booking folder under
     * fileName; returns an empty string for a null source or on IOException.
     */
    private fun savePDFToInternal(context: Context, bookingId: String, file: File?, fileName: String): String {
        if (file == null) {
            return ""
        }

        val directory = getBookingFolder(context, bookingId)
        val tmpFile = File(directory, fileName)
        var filePath = ""

        var outputStream: FileOutputStream? = null
        try {
            // createNewFile returns false instead of failing when the file exists, and
            // FileOutputStream then truncates it, so saving the same name twice overwrites the
            // first file.
            tmpFile.createNewFile()
            outputStream = FileOutputStream(tmpFile)
            outputStream.write(file.readBytes())

            outputStream.flush()
            outputStream.close()
            // The path is assigned only after the write and close succeed, so a caught IOException
            // leaves the empty-string result.
            filePath = tmpFile.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "savePDFToInternal: " + e.message)
            // Closing again here releases the descriptor when the write failed before the close
            // above.
            try { outputStream?.close() } catch (ignored: IOException) { }
        }

        return filePath
    }

    fun saveBitmapToInternal(context: Context, bookingId: String, bitmap: Bitmap?, fileName: String): String {
        if (bitmap == null) {
            return ""
        }

        val directory = getBookingFolder(context, bookingId)
        val tmpFile = File(directory, fileName)
        var filePath = ""

        var outputStream: FileOutputStream? = null
        try {
            tmpFile.createNewFile()
            val stream = ByteArrayOutputStream()
            // The whole image is encoded into memory first and then written to the file in one
            // call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, DEFAULT_QUALITY, stream)
            val imgByteArray = stream.toByteArray()

            outputStream = FileOutputStream(tmpFile)
            outputStream.write(imgByteArray)

            outputStream.flush()
            outputStream.close()
            filePath = tmpFile.absolutePath
        } catch (e: IOException) {
            Log.e(TAG, "saveBitmapToInternal: " + e.message)
            try { outputStream?.close() } catch (ignored: IOException) { }
        }

        return filePath
    }

    /**
     * Returns filesDir/bookings/<bookingId> and creates any missing parent folders; the result of
     * mkdirs is not checked, so a failure only shows up when a file is later written there.
     */
    fun getBookingFolder(context: Context, bookingId: String): File {
        val directory = File(context.filesDir, "bookings/$bookingId")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        return directory
    }

    /**
     * Reads the whole file at sourcePath into memory; returns null when the file cannot be opened
     * or read, with the reason printed to standard output.
     */
    fun convertDocToByteArray(sourcePath: String): ByteArray? {
        var docBytes: ByteArray? = null
        try {
            val fi = FileInputStream(sourcePath)
            val doc = fi.readBytes()
            docBytes = doc
            fi.close()
        } catch (e: FileNotFoundException) {
            println("File Not found$e")
        } catch (e: IOException) {
            println("IO Ex$e")
        }

        return docBytes
    }

    /**
     * Create file by giving the uri from file picker
     * @param uri: the uri comes from file picker
     */
    @Throws(IOException::class)
    fun from(context: Context, uri: Uri): File {

        // An unopenable Uri is only logged and leaves inputStream null; the file is still created
        // and returned, but empty.
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)!!
        } catch (fe: FileNotFoundException) {
            Log.e(TAG, "from: FileNotFoundException")
        }

        val originName = getFileName(context, uri)
        val fileNameParts = splitFileName(originName)
        // File.createTempFile rejects prefixes shorter than three characters, so a name like
        // "ab.pdf" falls back to the prefix "tmp".
        val prefix = if (fileNameParts[0].length < 3) "tmp" else fileNameParts[0]
        val suffix = fileNameParts[1]

        var tempFile: File? = null
        try {
            tempFile = File.createTempFile(prefix, suffix)
        } catch (e: IOException) {
            // Retries once with the prefix "tmp"; a second IOException propagates to the caller,
            // as @Throws declares.
            Log.e(TAG, "from: IOException")
            // w/o prefix
            tempFile = File.createTempFile("tmp", suffix)
        }
        // rename temp file to real file name
        tempFile = tempFile!!
        // createTempFile adds random digits to the name, so renaming restores the picked display
        // name, e.g. "report1234.pdf" becomes "report.pdf" in the temp folder.
        val returnPickerFile = rename(tempFile, originName)

        // The file is marked for deletion only when the JVM exits normally.
        returnPickerFile.deleteOnExit()
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(returnPickerFile)
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "from: FileNotFoundException")
        }

        // The finally block closes both streams even when copy throws, and the exception still
        // reaches the caller.
        try {
            if (inputStream != null) {
                copy(inputStream, outputStream)
            }
        } finally {
            inputStream?.close()
            outputStream?.close()
        }

        return returnPickerFile
    }

    /**
     * Splits at the last dot and keeps the dot in the extension: "scan.v2.pdf" gives "scan.v2" and
     * ".pdf", and a name without a dot gives the whole name and an empty extension.
     */
    private fun splitFileName(fileName: String): Array<String> {
        var name = fileName
        var extension = ""
        val i = fileName.lastIndexOf(".")
        if (i != -1) {
            name = fileName.substring(0, i)
            extension = fileName.substring(i)
        }

        return arrayOf(name, extension)
    }

    /**
     * Prefers the provider's display name for content Uris; for other schemes, or when the query
     * fails, it falls back to the last segment of the Uri path.
     */
    private fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    // Keep only the last path segment so the name cannot point outside the target folder
                    result =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            ?.substringAfterLast(File.separator)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                result = null
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {

            result = uri.path
            val cut = result!!.lastIndexOf(File.separator)
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }

        return result
    }

    /**
     * Rename the given File to the given new name.
     */
    fun rename(file: File, newName: String): File {
        val newFile = File(file.parent, newName)
        if (newFile != file) {
            // An existing file with the target name is deleted first so that the rename can take
            // its place.
            if (newFile.exists() && newFile.delete()) {
                Log.d("FileUtil", "Delete old $newName file")
            }
            // The returned File names the target whether or not renameTo succeeded.
            if (file.renameTo(newFile)) {
                Log.d("FileUtil", "Rename file to $newName")
            }
        }
        return newFile
    }

    /**
     * Copies all bytes from the input stream to the output stream.
     * @param input the source stream
     * @param output the target stream
     * @return the count of bytes that were copied
     * @throws IOException in case of I/O errors
     */
    @Throws(IOException::class)
    fun copy(input: InputStream, output: OutputStream?): Long {
        var count: Long = 0
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var n = 0
        // A read may return fewer bytes than the buffer holds, so only n bytes are written each
        // time: a 10000-byte stream is read as 4096, 4096 and 1808 bytes, and the method returns
        // 10000.
        while (EOF != input.read(buffer).also { n = it }) {
            output!!.write(buffer, 0, n)
            count += n.toLong()
        }
        return count
    }

    /**
     * Drops everything from the last dot on: "a.b.pdf" gives "a.b", and a name without a dot is
     * returned unchanged.
     */
    fun getPrefix(name: String): String {
        var fileName = name

        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."))
        }

        return fileName
    }

    /**
     * Returns the extension without its dot when the name has one. Otherwise it picks an extension
     * from type, checking image, pdf and doc in that order, and returns null when none match.
     */
    fun getSuffix(name: String, type: String): String? {
        if (name.contains(".")) {
            return name.substring(name.lastIndexOf(".") + 1)
        }

        if (type.contains("image")) {
            return "jpg"
        }
        if (type.contains("pdf")) {
            return "pdf"
        }
        if (type.contains("doc")) {
            return "doc"
        }

        return null
    }

    fun loadJSONFromAsset(context: Context, fileName: String): String? {
        var json: String? = null
        try {
            val inputStream = context.assets.open(fileName)
            // available() is taken as the full asset size, and a single read fills the buffer
            // before it is decoded as UTF-8.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            Log.e(TAG, "loadJSONFromAsset: IOException")
            return null
        }

        return json
    }

    /**
     * Deletes depth-first, removing children before their folder, because a non-empty directory
     * cannot be deleted; failed deletions are ignored.
     */
    fun delete(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory)
            fileOrDirectory.listFiles()?.forEach { child ->
                delete(child)
            }

        fileOrDirectory.delete()
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "IMG_" + timeStamp
        // Uses the shared public Pictures folder. The name is "IMG_" plus the current time in
        // milliseconds, then random digits from createTempFile and a ".jpg" suffix.
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        storageDir.mkdirs()

        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        )
    }
}
