package app.home.ui

import app.vault.files2.FilesViewModel

// The names the home helpers use for members the app has under other names.

/** The five vault lists whose sizes the home cards show: images, videos, audios, documents, files. */
internal val FilesViewModel.firstSectionItems get() = allFilesState
internal val FilesViewModel.secondSectionItems get() = lockedFilesState
internal val FilesViewModel.thirdSectionItems get() = imagesState
internal val FilesViewModel.fourthSectionItems get() = videosState
internal val FilesViewModel.fifthSectionItems get() = audiosState
