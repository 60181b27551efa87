/*
 * Holds a guided routine's screen state in one StateFlow and runs a countdown for one task at a
 * time. The steps run in order: start opens setup, selectPreset records a choice, and startRoutine
 * builds the task list from that preset. After that, startTask, completeTask and resetTask change
 * single tasks by id. timerJob and runningTaskId track the current countdown and are cleared
 * together by stopTimer. Stars always equal the number of completed tasks, and the summary flag is
 * set once all tasks are completed.
 */
package com.ralrera.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralrera.model.RoutinePreset
import com.ralrera.model.RoutineTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RoutineViewModel : ViewModel() {

    private val _state = MutableStateFlow(RoutineUiState())
    val state: StateFlow<RoutineUiState> = _state.asStateFlow()

    private var timerJob: Job? = null
    /**
     * Lets completeTask and resetTask cancel the countdown only when it belongs to the task they
     * change.
     */
    private var runningTaskId: Int? = null

    fun start() = _state.update { it.copy(hasStarted = true, showSetup = true) }

    fun selectPreset(preset: RoutinePreset) = _state.update { it.copy(selectedPreset = preset) }

    fun startRoutine() {
        // Without a selected preset the call does nothing.
        val preset = _state.value.selectedPreset ?: return
        // Each task's id is its position in the preset, so a 5-minute entry at index 2 becomes
        // task 2 with 300 seconds left.
        val tasks = preset.tasks.mapIndexed { index, (name, minutes) ->
            RoutineTask(
                id = index,
                title = name,
                icon = "",
                defaultMinutes = minutes,
                remainingSeconds = minutes * 60
            )
        }
        _state.update {
            it.copy(
                activePreset = preset,
                tasks = tasks,
                totalStars = 0,
                showSummary = false,
                showSetup = false
            )
        }
    }

    fun startTask(taskId: Int) {
        // Cancelling first keeps at most one countdown alive. The chosen task then restarts from
        // its full time, and every other task is marked as not running.
        stopTimer()
        _state.update { s ->
            s.copy(
                tasks = s.tasks.map { t ->
                    if (t.id == taskId) {
                        t.copy(isRunning = true, remainingSeconds = t.defaultMinutes * 60)
                    } else t.copy(isRunning = false)
                }
            )
        }
        runningTaskId = taskId
        // Counts down once per second; reaching the end completes the task.
        timerJob = viewModelScope.launch {
            while (true) {
                delay(1000)
                // The loop stops if the task is gone or has been stopped elsewhere.
                val task = _state.value.tasks.firstOrNull { it.id == taskId } ?: break
                if (!task.isRunning) break
                // Checking before decrementing means a 1-minute task completes on tick 60. It goes
                // from 60 down to 1 over 59 ticks, then completes instead of showing 0.
                if (task.remainingSeconds <= 1) {
                    _state.update {
                        val updated = it.tasks.map { t ->
                            if (t.id == taskId) t.copy(isRunning = false, isCompleted = true) else t
                        }
                        it.copy(
                            tasks = updated,
                            totalStars = updated.count { t -> t.isCompleted },
                            showSummary = updated.all { t -> t.isCompleted }
                        )
                    }
                    break
                }
                _state.update {
                    it.copy(tasks = it.tasks.map { t ->
                        if (t.id == taskId) t.copy(remainingSeconds = t.remainingSeconds - 1) else t
                    })
                }
            }
        }
    }

    fun completeTask(taskId: Int) {
        if (runningTaskId == taskId) stopTimer()
        _state.update { s ->
            val updated = s.tasks.map { t ->
                if (t.id == taskId) t.copy(isCompleted = true, isRunning = false) else t
            }
            s.copy(
                tasks = updated,
                totalStars = updated.count { it.isCompleted },
                showSummary = updated.all { it.isCompleted }
            )
        }
    }

    fun resetTask(taskId: Int) {
        if (runningTaskId == taskId) stopTimer()
        _state.update { s ->
            s.copy(tasks = s.tasks.map { t ->
                if (t.id == taskId) {
                    t.copy(isRunning = false, isCompleted = false, remainingSeconds = t.defaultMinutes * 60)
                } else t
            }, totalStars = s.tasks.count { it.isCompleted && it.id != taskId })
        }
    }

    fun reset() {
        stopTimer()
        // Replaces everything with defaults, including the started flag and the selected preset.
        _state.value = RoutineUiState()
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
        runningTaskId = null
    }

    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }
}
