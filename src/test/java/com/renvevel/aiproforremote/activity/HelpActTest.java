/*
 * Drives a Robolectric-built help screen: it taps each question in turn, then taps a question that
 * is open and finally one that is closed. After each tap it checks every answer's visibility, and
 * also the extra picture that belongs to the third answer. The assertOpen helper compares all
 * answers against one expected open index.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.desaysv.mn3000.R;

/** Help: a question opens its answer and closes the one open before; the open one's question closes it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActTest {

	/**
	 * QUESTIONS and ANSWERS are parallel arrays, so index i pairs a question with its answer and
	 * matches assertOpen's open index.
	 */
	private static final int[] QUESTIONS = { R.id.question1, R.id.question2, R.id.question3, R.id.question4,
			R.id.question5 };
	private static final int[] ANSWERS = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5 };

	@Test
	public void opensOneAnswerAtATime() {
		HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
		// -1 matches no index, so this asserts every answer starts GONE.
		assertOpen(help, -1);
		for (int i = 0; i < QUESTIONS.length; i++) {
			help.findViewById(QUESTIONS[i]).performClick();
			assertOpen(help, i);
		}
		// After the loop answer5 is open; tapping question2 must show answer2 and hide answer5,
		// leaving only index 1 open.
		help.findViewById(R.id.question2).performClick();
		assertOpen(help, 1);
		help.findViewById(R.id.question3).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.answer3picture).getVisibility());
		// A second tap on the open question3 closes it, so no answer is left open and its picture
		// hides with it.
		help.findViewById(R.id.question3).performClick();
		assertOpen(help, -1);
		assertEquals(View.GONE, help.findViewById(R.id.answer3picture).getVisibility());
	}

	/**
	 * The message names the answer 1-based, so index 0 is reported as "answer 1".
	 */
	private static void assertOpen(HelpAct help, int open) {
		for (int i = 0; i < ANSWERS.length; i++) {
			assertEquals("answer " + (i + 1), i == open ? View.VISIBLE : View.GONE,
					help.findViewById(ANSWERS[i]).getVisibility());
		}
	}
}
