package app.home.ui

import app.vault.files2.FilesViewModel

// The names the home helpers use for members the app has under other names.

/** The five vault lists whose sizes the home cards show: images, videos, audios, documents, files. */
internal val FilesViewModel.vaultImages get() = allFilesState
internal val FilesViewModel.vaultVideos get() = lockedFilesState
internal val FilesViewModel.vaultAudios get() = imagesState
internal val FilesViewModel.vaultDocuments get() = videosState
internal val FilesViewModel.vaultFiles get() = audiosState
