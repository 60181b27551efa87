package com.ralrera.ui

import com.ralrera.model.RoutinePreset
import com.ralrera.model.RoutineTask

/**
 * Immutable snapshot; selectedPreset and activePreset are separate fields, and tasks holds
 * RoutineTask instances whose var fields stay mutable.
 */
data class RoutineUiState(
    val hasStarted: Boolean = false,
    val showSetup: Boolean = false,
    val showSummary: Boolean = false,
    val selectedPreset: RoutinePreset? = null,
    val activePreset: RoutinePreset? = null,
    val tasks: List<RoutineTask> = emptyList(),
    val totalStars: Int = 0
)
