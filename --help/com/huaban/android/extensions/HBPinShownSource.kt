package com.huaban.android.extensions

/**
 * Constant names are camelCase, so name and valueOf use these exact spellings.
 */
enum class HBPinShownSource {
    boardPins,
    recommendPins,
    userLikePins,
    userPins,
    keywordPins,
    keywordAndCategoryPins,
    categoryPins,
    latest,
    followingPins,
    guessYouLike,
    explore,

    simpleImageAndRawTextPins,
}
