package app.ui.common

import androidx.activity.result.ActivityResultLauncher

/**
 * What the exam list's reminders row needs from its screen: the launcher that asks for the
 * notification permission (its result turns the reminders on or shows why they stay off).
 */
class ExamActions(val permissionLauncher: ActivityResultLauncher<String>)
