package com.ralrera.model

/**
 * A named routine; each task is its name and its minutes.
 */
data class RoutinePreset(val name: String, val tasks: List<Pair<String, Int>>) {
    /**
     * The setup buttons follow this order; every duration is in minutes.
     */
    companion object {
        val all = listOf(
            RoutinePreset("Morning", listOf("Brush teeth" to 2, "Get dressed" to 3, "Pack bag" to 1)),
            RoutinePreset("Bedtime", listOf("Bath" to 10, "Pyjamas" to 4, "Story" to 5))
        )
    }
}
