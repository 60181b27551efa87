/*
 * Renders the whole app from one state snapshot that it collects from the view model, and
 * re-renders each time that state changes. A `when` shows one of four screens: a start button, the
 * preset picker, the star summary, or the running task list. Every button only forwards to a view
 * model method, passing the preset or task id it belongs to, so the UI keeps no state of its own
 * except the scroll position.
 */
package com.ralrera

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralrera.model.RoutinePreset
import com.ralrera.ui.RoutineViewModel

@Composable
fun AppScreen() {
    // `viewModel()` returns the same instance for this owner across recompositions and
    // configuration changes, so state survives them.
    val vm: RoutineViewModel = viewModel()
    val s by vm.state.collectAsState()
    MaterialTheme {
        Surface {
            // Safe drawing padding comes first so the 16 dp sits inside the system bars, and
            // scrolling keeps long task lists reachable.
            Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
                // Branches are tried in order, so setup and summary count only after start, and
                // setup wins if both flags are set.
                when {
                    !s.hasStarted -> Button(vm::start) { Text("Start") }
                    s.showSetup -> {
                        Text("Choose a routine")
                        // The selected preset, compared by data-class equality, gets a check mark,
                        // e.g. "✓ Morning".
                        RoutinePreset.all.forEach { p ->
                            Button({ vm.selectPreset(p) }) { Text(if (p == s.selectedPreset) "✓ ${p.name}" else p.name) }
                        }
                        Button(vm::startRoutine) { Text("Start routine") }
                    }
                    s.showSummary -> {
                        Text("You earned ${s.totalStars} stars")
                        Button(vm::reset) { Text("Start over") }
                    }
                    else -> {
                        Text("${s.activePreset?.name} ★ ${s.totalStars}")
                        s.tasks.forEach { t ->
                            val status = if (t.isRunning) " running" else if (t.isCompleted) " done" else ""
                            // Running is shown before done. For example, 115 seconds gives 115 /
                            // 60 = 1 and 115 % 60 = 55, so the row reads "1:55", and %02d turns 5
                            // seconds into "05".
                            Text("${t.icon}${t.title} %d:%02d$status".format(t.remainingSeconds / 60, t.remainingSeconds % 60))
                            Row {
                                Button({ vm.startTask(t.id) }) { Text("Go") }
                                Button({ vm.completeTask(t.id) }) { Text("Done") }
                                Button({ vm.resetTask(t.id) }) { Text("Reset") }
                            }
                        }
                    }
                }
            }
        }
    }
}
