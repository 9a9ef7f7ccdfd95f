package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Steps of typing a new four-digit passcode: nothing yet, first entry, confirmation, confirmed.
 */
enum PasscodeState {
    NONE, NeedToInput, NeedToConfirm, Over
}
