package com.bribetix.scene.frame.patternphoto.lockstyle;

/**
 * Steps of ChooseLockBackup: first entry, confirmation, and a confirmation that did not match.
 */
enum BackupStage {
    Introduction, NeedToConfirm, ConfirmWrong
}
