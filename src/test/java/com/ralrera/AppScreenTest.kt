/*
 * Robolectric UI tests drive MainActivity only by clicking and finding visible text, and they
 * check the texts and star counts that the screen shows after each step. Time is moved forward by
 * idling the main looper rather than by waiting. Each test begins with the helper that walks to
 * the Morning routine, except where it tests that walk itself.
 */
package com.ralrera

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Text matches exactly, so "Start" does not also hit "Start routine" or "Start over". The
     * index follows task row order, because every row repeats Go, Done and Reset.
     */
    private fun click(text: String, index: Int = 0) = rule.onAllNodesWithText(text)[index].performClick()
    /**
     * `assertExists` fails if the text is missing or if more than one node matches it.
     */
    private fun shows(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertExists() }
    private fun startMorning() = listOf("Start", "Morning", "Start routine").forEach { click(it) }

    // Unpaused, the Choreographer moves the clock on by a frame (15 ms) at each recomposition, so the
    // countdown would drift; the last idle draws the frame left pending.
    private fun elapse(seconds: Long) {
        ShadowChoreographer.setPaused(true)
        // Advances the main looper clock by the given seconds and runs the main-thread work that
        // falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
    }

    @Test
    fun startShowsThePresets() {
        click("Start")
        shows("Choose a routine", "Morning", "Bedtime")
    }

    @Test
    fun chosenPresetListsItsTasksAndNoneStaysOnSetup() {
        click("Start")
        // With no preset picked, this click must leave the setup screen up.
        click("Start routine")
        click("Morning")
        shows("✓ Morning", "Bedtime")
        click("Start routine")
        shows("Morning ★ 0", "Brush teeth 2:00", "Get dressed 3:00", "Pack bag 1:00")
    }

    @Test
    fun countdownRunsOneTaskAtATimeAndEarnsAStarAtItsEnd() {
        startMorning()
        click("Go")
        elapse(5)
        // Starting the second task must pause the first one at 1:55.
        click("Go", 1)
        elapse(3)
        shows("Brush teeth 1:55", "Get dressed 2:57 running")
        // Going again on the first task brings it back to its full 2:00 and stops the second one
        // at 2:57.
        click("Go")
        shows("Brush teeth 2:00 running", "Get dressed 2:57")
        click("Go", 2)
        // Pack bag has 60 seconds, so 59 of them leave 0:01. One more second marks it done with a
        // star and keeps 0:01 on screen.
        elapse(59)
        shows("Pack bag 0:01 running", "Morning ★ 0")
        elapse(1)
        shows("Pack bag 0:01 done", "Morning ★ 1")
    }

    @Test
    fun doneCountsOnceAndLeavesAnotherCountdownRunning() {
        startMorning()
        click("Go")
        elapse(2)
        click("Done", 1)
        // A second Done on the same task must not add another star.
        click("Done", 1)
        elapse(2)
        shows("Brush teeth 1:56 running", "Get dressed 3:00 done", "Morning ★ 1")
    }

    @Test
    fun resetRestoresOnlyItsTask() {
        startMorning()
        click("Done", 2)
        click("Go")
        elapse(2)
        // Resetting the finished Pack bag takes back its star, but Brush teeth keeps counting down
        // to 1:57.
        click("Reset", 2)
        elapse(1)
        shows("Brush teeth 1:57 running", "Pack bag 1:00", "Morning ★ 0")
        click("Reset")
        elapse(2)
        shows("Brush teeth 2:00")
    }

    @Test
    fun finishingEveryTaskShowsTheStarsAndStartsOver() {
        startMorning()
        // Marks rows 0, 1 and 2 as done, which finishes every Morning task and opens the summary.
        repeat(3) { click("Done", it) }
        shows("You earned 3 stars")
        click("Start over")
        shows("Start")
    }
}
