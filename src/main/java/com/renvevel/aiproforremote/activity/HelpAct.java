/*
 * Runs a help screen laid out as an accordion of five questions, where clicking a question button
 * shows or hides its answer text and the divider line under it. The shared field preIndex records
 * which answer the handlers last opened (1 to 5) or 0 for none, and each click handler first
 * collapses the answer preIndex names before toggling its own. onCreate must inflate the layout
 * before findWidget looks up views, and findWidget must run before initWidget, whose listeners use
 * those fields. The top bar's back action closes the screen.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import java.util.List;

public class HelpAct extends Activity implements TopFunctionBarInterface {

    /**
     * Top bar whose button callbacks are routed to this activity's TopFunctionBarInterface methods
     * once setResponse is called in onCreate.
     */
    TopFunctionBar topFunctionBar;

    Button question1;
    Button question2;
    Button question3;
    Button question4;
    Button question5;
    TextView answer1;
    TextView answer2;
    TextView answer3;
    TextView answer4;
    TextView answer5;
    View line1;
    View line2;
    View line3;
    View line4;
    View line5;
    /**
     * Only answer 3 has an image; every handler shows or hides it together with answer3, so it
     * never has its own toggle state.
     */
    ImageView answer3picture;
    List<String> questList;
    /**
     * Starts at 0, so the first click of any question collapses nothing before toggling its own
     * answer.
     */
    int preIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, because lookups search only the inflated
        // act_help layout.
        setContentView(R.layout.act_help);
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
        // Without this registration, the top bar has no listener and the back button would not
        // reach onClickBack.
        topFunctionBar.setResponse(this);
        findWidget();
        initWidget();
    }

    @Override
    public void onClickBack() {
        // Back only closes this activity; preIndex and the expanded state are not saved anywhere.
        finish();
    }

    /**
     * Left empty, so the top bar's function, text and more buttons have no effect on this screen.
     */
    @Override
    public void onClickFunctionBtn() {
    }

    @Override
    public void onClickTextBtn() {
    }

    @Override
    public void onClickMore(boolean bState) {
    }

    /**
     * Each lookup assumes the id exists in act_help; a missing id leaves the field null and the
     * matching listener in initWidget would fail when clicked.
     */
    public void findWidget() {
        question1 = (Button) findViewById(R.id.question1);
        question2 = (Button) findViewById(R.id.question2);
        question3 = (Button) findViewById(R.id.question3);
        question4 = (Button) findViewById(R.id.question4);
        question5 = (Button) findViewById(R.id.question5);
        answer1 = (TextView) findViewById(R.id.answer1);
        answer2 = (TextView) findViewById(R.id.answer2);
        answer3 = (TextView) findViewById(R.id.answer3);
        answer4 = (TextView) findViewById(R.id.answer4);
        answer5 = (TextView) findViewById(R.id.answer5);
        answer3picture = (ImageView) findViewById(R.id.answer3picture);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
    }

    /**
     * All five listeners follow one pattern. Example: with answer 2 open (preIndex 2), clicking
     * question 4 hides answer2 and line2, finds answer4 GONE, shows it with line4 and sets
     * preIndex to 4. Clicking question 4 again hits no switch case, finds answer4 VISIBLE, hides
     * it and resets preIndex to 0.
     */
    public void initWidget() {
        question1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler's own index has no case here, because its own answer is handled by
                // the toggle below rather than being force-collapsed.
                switch (preIndex) {
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }

                // Only GONE and VISIBLE are tested; if the layout left answer1 INVISIBLE, neither
                // branch runs and preIndex keeps the value it had before the click.
                if (answer1.getVisibility() == View.GONE) {
                    answer1.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    preIndex = 1;
                } else if (answer1.getVisibility() == View.VISIBLE) {
                    answer1.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    // Resetting to 0 means the next click on a different question finds nothing to
                    // collapse.
                    preIndex = 0;
                }
            }
        });
        question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same collapse step as question 1's handler, with case 1 added and case 2 left
                // out because it is this question's own index.
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }

                if (answer2.getVisibility() == View.GONE) {
                    answer2.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    preIndex = 2;
                } else if (answer2.getVisibility() == View.VISIBLE) {
                    answer2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
        // Question 3's answer group has three views, so both its collapse case in other handlers
        // and its own toggle include answer3picture.
        question3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }

                // The picture and line follow the text's visibility; answer3picture's own state is
                // never checked.
                if (answer3.getVisibility() == View.GONE) {
                    answer3.setVisibility(View.VISIBLE);
                    answer3picture.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.VISIBLE);
                    preIndex = 3;
                } else if (answer3.getVisibility() == View.VISIBLE) {
                    answer3.setVisibility(View.GONE);
                    answer3picture.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
        question4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 5:
                        answer5.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                        break;
                }

                if (answer4.getVisibility() == View.GONE) {
                    answer4.setVisibility(View.VISIBLE);
                    line4.setVisibility(View.VISIBLE);
                    preIndex = 4;
                } else if (answer4.getVisibility() == View.VISIBLE) {
                    answer4.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
        // The last handler mirrors the others; adding a sixth question would need a new case in
        // all five existing switches as well as its own listener.
        question5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (preIndex) {
                    case 1:
                        answer1.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        break;
                    case 2:
                        answer2.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        break;
                    case 3:
                        answer3.setVisibility(View.GONE);
                        answer3picture.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        break;
                    case 4:
                        answer4.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                        break;
                }

                // As in the other handlers, preIndex becomes 5 only when answer5 is actually
                // expanded, keeping it in step with the answer on screen.
                if (answer5.getVisibility() == View.GONE) {
                    answer5.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                    preIndex = 5;
                } else if (answer5.getVisibility() == View.VISIBLE) {
                    answer5.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                    preIndex = 0;
                }
            }
        });
    }
}
