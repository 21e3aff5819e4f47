package app.home.ui

import android.os.Environment
import android.os.StatFs
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import secret.calculator.vault.ui.home.HomeScreen

/**
 * Reads the used and total sizes of the external storage with [StatFs],
 * formats them as kb, MB or GB, and shows them on the main thread.
 */
suspend fun HomeScreen.loadStorageSizes() {
    // Get the external storage directory
    val storageDir = Environment.getExternalStorageDirectory()
    // Create a StatFs object to retrieve information about the directory's file system
    val statFs = StatFs(storageDir.path)
    // Get the size of a single block on the file system
    val blockSize = statFs.blockSizeLong
    // Get the number of available blocks and subtract that from the total blocks
    // to get the number of used blocks
    val usedBlocks = statFs.blockCountLong - statFs.availableBlocksLong
    // Calculate the size of the used memory
    val usedMemorySize = usedBlocks * blockSize
    var usedText = ""
    val decimalFormat = DecimalFormat("#.###")
    // Sizes above 1,000,000 bytes are shown as whole MB or as GB. Smaller sizes are shown as kb.
    if (usedMemorySize > 1000000) {
        // Convert bytes to megabytes
        val usedMegabytes = (usedMemorySize.toDouble() / (1024 * 1024)).toInt()

        // Fractional MB are cut off by toInt before this test. For example, 5,368,709,120 bytes
        // gives 5120 MB, which shows as "5.00 GB".
        if (usedMegabytes > 1000) {
            // Format megabytes to gigabytes
            usedText = String.format("%.2f GB", (usedMegabytes.toDouble() / 1024))
        } else {
            usedText = "$usedMegabytes MB"
        }
    } else {
        // Format bytes to kilobytes
        val kb = usedMemorySize.toDouble() / 1024
        // Rounds to at most three decimals. For example, 1000 bytes gives 0.9765625 kb, which
        // shows as "0.977 kb".
        val kbText = decimalFormat.format((kb))
        usedText = "$kbText kb"
    }
    // Reads StatFs again for the same directory, this time to get the total size.
    val totalStorageDir = Environment.getExternalStorageDirectory()
    // Create a StatFs object to retrieve information about the directory's file system
    val totalStatFs = StatFs(totalStorageDir.path)
    // Get the size of a single block on the file system
    val totalBlockSize = totalStatFs.blockSizeLong
    // Get the total number of blocks
    val totalBlocks = totalStatFs.blockCountLong
    // Calculate the total size of the memory
    val totalMemorySize = totalBlocks * totalBlockSize
    var totalText = ""
    val totalDecimalFormat = DecimalFormat("#.###")
    if (totalMemorySize > 1000000) {
        // Convert bytes to megabytes
        val totalMegabytes = (totalMemorySize.toDouble() / (1024 * 1024)).toInt()

        if (totalMegabytes > 1000) {
            // Format megabytes to gigabytes
            totalText = String.format("%.2f GB", (totalMegabytes.toDouble() / 1024))
        } else {
            totalText = "$totalMegabytes MB"
        }
    } else {
        // Format bytes to kilobytes
        val kb = totalMemorySize.toDouble() / 1024
        val kbText = totalDecimalFormat.format((kb))
        totalText = "$kbText kb"
    }
    // Only the view writes switch to Main. The StatFs reads above run on the calling dispatcher.
    withContext(Dispatchers.Main) {
        binding.totalStorageText.text = totalText
        binding.usedStorageText.text = usedText
    }
}
