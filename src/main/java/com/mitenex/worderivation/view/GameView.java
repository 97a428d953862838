/*
 * Game board that inflates the game layout and manages two button groups: six source buttons in
 * two rows of three that show the shuffled letters of the current word, and six answer slots that
 * hold letters as they are picked. generateWord must run first for each word, since it builds
 * listBtnTakeCharacter and listBtnLetter, which the slot click handler and deleteLetters both use.
 * Clicking a filled slot hands its letter back to the matching source button and shifts later
 * letters left; the delete button clears every slot at once. Answer slots share one default
 * background, captured at construction, that every reset restores.
 */
package com.mitenex.worderivation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.resource.MyResources;
import com.mitenex.worderivation.resource.SoundManager;
import com.mitenex.worderivation.util.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameView extends LinearLayout {
    /**
     * Source buttons in row order 11, 12, 13, 21, 22, 23, rebuilt by generateWord and null until
     * it runs.
     */
    private List<Button> listBtnTakeCharacter;
    private Button btnll11, btnll12, btnll13, btnll21, btnll22, btnll23;

    private ProgressBar progressBar;
    private TextView textScore;
    private TextView textHScore;
    private TextView textCounter;
    /**
     * Background of an empty answer slot, reused by every reset so empty slots look as they do in
     * the layout.
     */
    private Drawable letterDefaultBg;

    public TextView getTextHScore() {
        return textHScore;
    }

    public void setTextHScore(TextView textHScore) {
        this.textHScore = textHScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Kept here for callers; no method of this class changes it.
     */
    private int score = 0;
    private Button btnDeleteLetters;

    public Button getBtnll11() {
        return btnll11;
    }

    public void setBtnll11(Button btnll11) {
        this.btnll11 = btnll11;
    }

    public Button getBtnll12() {
        return btnll12;
    }

    public void setBtnll12(Button btnll12) {
        this.btnll12 = btnll12;
    }

    public Button getBtnll13() {
        return btnll13;
    }

    public void setBtnll13(Button btnll13) {
        this.btnll13 = btnll13;
    }

    public Button getBtnll21() {
        return btnll21;
    }

    public void setBtnll21(Button btnll21) {
        this.btnll21 = btnll21;
    }

    public Button getBtnll22() {
        return btnll22;
    }

    public void setBtnll22(Button btnll22) {
        this.btnll22 = btnll22;
    }

    public Button getBtnll23() {
        return btnll23;
    }

    public void setBtnll23(Button btnll23) {
        this.btnll23 = btnll23;
    }

    public List<Button> getListBtnTakeCharacter() {
        return listBtnTakeCharacter;
    }

    public void setListBtnTakeCharacter(List<Button> listBtnTakeCharacter) {
        this.listBtnTakeCharacter = listBtnTakeCharacter;
    }

    public Button getBtnLetter1() {
        return btnLetter1;
    }

    public void setBtnLetter1(Button btnLetter1) {
        this.btnLetter1 = btnLetter1;
    }

    public Button getBtnLetter2() {
        return btnLetter2;
    }

    public void setBtnLetter2(Button btnLetter2) {
        this.btnLetter2 = btnLetter2;
    }

    public Button getBtnLetter3() {
        return btnLetter3;
    }

    public void setBtnLetter3(Button btnLetter3) {
        this.btnLetter3 = btnLetter3;
    }

    public Button getBtnLetter4() {
        return btnLetter4;
    }

    public void setBtnLetter4(Button btnLetter4) {
        this.btnLetter4 = btnLetter4;
    }

    public Button getBtnLetter5() {
        return btnLetter5;
    }

    public void setBtnLetter5(Button btnLetter5) {
        this.btnLetter5 = btnLetter5;
    }

    public Button getBtnLetter6() {
        return btnLetter6;
    }

    public void setBtnLetter6(Button btnLetter6) {
        this.btnLetter6 = btnLetter6;
    }

    private Button btnLetter1;
    private Button btnLetter2;
    private Button btnLetter3;
    private Button btnLetter4;
    private Button btnLetter5;
    private Button btnLetter6;
    /**
     * Answer slots 1 to 6 in order, rebuilt by generateWord; the shift in btnWordLetterClick
     * relies on this left-to-right order.
     */
    private List<Button> listBtnLetter;

    public List<Button> getListBtnLetter() {
        return listBtnLetter;
    }

    public void setListBtnLetter(List<Button> listBtnLetter) {
        this.listBtnLetter = listBtnLetter;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getTextCounter() {
        return textCounter;
    }

    public void setTextCounter(TextView textCounter) {
        this.textCounter = textCounter;
    }

    public TextView getTextScore() {
        return textScore;
    }

    public void setTextScore(TextView textScore) {
        this.textScore = textScore;
    }

    /**
     * The layout is inflated into this view itself, so findViewById below searches its children.
     * The source-button handler comes from the caller, while slot clicks and the delete button are
     * handled here.
     */
    public GameView(Context context, AttributeSet attrs, View.OnClickListener btnLetterClick) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_fragment_game, this);

        btnll11 = (Button) findViewById(R.id.btn__ll1_1);
        btnll12 = (Button) findViewById(R.id.btn__ll1_2);
        btnll13 = (Button) findViewById(R.id.btn__ll1_3);
        btnll21 = (Button) findViewById(R.id.btn__ll2_1);
        btnll22 = (Button) findViewById(R.id.btn__ll2_2);
        btnll23 = (Button) findViewById(R.id.btn__ll2_3);
        btnDeleteLetters = (Button) findViewById(R.id.btn_delete);

        btnll11.setOnClickListener(btnLetterClick);
        btnll12.setOnClickListener(btnLetterClick);
        btnll13.setOnClickListener(btnLetterClick);
        btnll21.setOnClickListener(btnLetterClick);
        btnll22.setOnClickListener(btnLetterClick);
        btnll23.setOnClickListener(btnLetterClick);

        btnLetter1 = (Button) findViewById(R.id.btn_letter_1);
        btnLetter2 = (Button) findViewById(R.id.btn_letter_2);
        btnLetter3 = (Button) findViewById(R.id.btn_letter_3);
        btnLetter4 = (Button) findViewById(R.id.btn_letter_4);
        btnLetter5 = (Button) findViewById(R.id.btn_letter_5);
        btnLetter6 = (Button) findViewById(R.id.btn_letter_6);

        btnLetter1.setOnClickListener(btnWordLetterClick);
        btnLetter2.setOnClickListener(btnWordLetterClick);
        btnLetter3.setOnClickListener(btnWordLetterClick);
        btnLetter4.setOnClickListener(btnWordLetterClick);
        btnLetter5.setOnClickListener(btnWordLetterClick);
        btnLetter6.setOnClickListener(btnWordLetterClick);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textScore = (TextView) findViewById(R.id.txt_score);
        textHScore = (TextView) findViewById(R.id.tv_hscore);
        textCounter = (TextView) findViewById(R.id.tv_time);

        // Captured before any slot background is changed, so it holds the layout's own drawable
        // for an empty slot.
        letterDefaultBg = btnLetter6.getBackground();

        btnDeleteLetters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLetter(v);
            }
        });
    }

    /**
     * Clicking a slot gives its letter back to the source button whose text matches, re-enables
     * that button and empties the slot, then closes the gap.
     */
    private View.OnClickListener btnWordLetterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Button btn = (Button) v;

            if(btn.getText() != Const.STR_NULL){
                SoundManager.getInstance(GameView.this.getContext()).play(SoundManager.EFFECT_DELETE_LETTER, 1, 0);
            }

            for (Button b : listBtnTakeCharacter) {
                if (b.getText() == btn.getText()) {
                    // Re-enabling lets the letter be picked again from its source button.
                    b.setEnabled(true);
                    btn.setText(Const.STR_NULL);

                    btn.setBackground(letterDefaultBg);
                }
            }

            // shift remaining letters left to close the gap
            int len = listBtnLetter.size();
            // One left-to-right pass moves a single gap to the end: with A,_,C,D, i=1 takes C
            // giving A,C,_,D, then i=2 takes D giving A,C,D,_. Hidden slots are included, so for a
            // 4-letter word the empty slots 5 and 6 just trade emptiness.
            for (int i = 0; i < len - 1; i++) {
                if (listBtnLetter.get(i).getText() == Const.STR_NULL) {
                    Button button = listBtnLetter.get(i);
                    Button button2 = listBtnLetter.get(i + 1);

                    button.setText(button2.getText());
                    button2.setText(Const.STR_NULL);

                    // The background moves with the letter so the letter keeps its colour, and the
                    // freed slot takes the default one before the moved one is set on its new slot.
                    Drawable moved = button2.getBackground();
                    button2.setBackground(letterDefaultBg);
                    button.setBackground(moved);

                    listBtnLetter.set(i, button);
                    listBtnLetter.set(i + 1, button2);
                }
            }
        }
    };

    /**
     * Skips the update when the view was replaced with null through setTextHScore.
     */
    public void updateHScore(int hScore) {
        if (this.textHScore != null) {
            this.textHScore.setText(String.valueOf(hScore));
        }
    }

    /**
     * Entry point for a user delete: same as deleteLetters(true), so the delete-all sound plays.
     */
    public void deleteLetter(View view) {
        deleteLetters(true);
    }

    /**
     * fromUser only chooses whether the delete-all sound plays; generateWord passes false to reset
     * silently.
     */
    private void deleteLetters(boolean fromUser) {

        if (fromUser)
            SoundManager.getInstance(GameView.this.getContext()).play(SoundManager.EFFECT_DELETE_ALL, 1, 0);

        // Only visible slots are cleared here; hidden slots keep their text until generateWord
        // clears all six.
        for (int i = (listBtnLetter.size() - 1); i > -1; i--) {
            if (listBtnLetter.get(i).getVisibility() == View.VISIBLE)
                listBtnLetter.get(i).setText(Const.STR_NULL);
        }

        // Backgrounds and source buttons are reset for all six, hidden ones included.
        btnLetter1.setBackground(letterDefaultBg);
        btnLetter2.setBackground(letterDefaultBg);
        btnLetter3.setBackground(letterDefaultBg);
        btnLetter4.setBackground(letterDefaultBg);
        btnLetter5.setBackground(letterDefaultBg);
        btnLetter6.setBackground(letterDefaultBg);

        btnll11.setEnabled(true);
        btnll12.setEnabled(true);
        btnll13.setEnabled(true);
        btnll21.setEnabled(true);
        btnll22.setEnabled(true);
        btnll23.setEnabled(true);
    }

    /**
     * Sets the board up for currentWord: optionally clears the previous answer, shuffles its
     * letters onto the visible source buttons with shuffled colours, and shows empty answer slots
     * matching the word length. currentWords is not read here. Any exception, such as a word
     * longer than six letters running past the sixth source button, is caught and printed, leaving
     * the board partly set up.
     */
    public void generateWord(Word currentWord, List<Word> currentWords, boolean delete) {
        try {
            if (delete)
                deleteLetters(false);

            // Uppercases with Turkish rules, so i becomes dotted capital İ and ı becomes I.
            String word = currentWord.getWord().toUpperCase(new Locale("tr"));
            char[] charArray = word.toCharArray();

            List<Character> characters = new ArrayList<Character>();
            for (char c : charArray) {
                characters.add(c);
            }

            // One seed serves both shuffles. The background list is MyResources' shared list and
            // is reordered in place, so the colour order changes with each word.
            long seed = System.nanoTime();

            Collections.shuffle(characters, new Random(seed));
            Collections.shuffle(MyResources.getListBackgroundIds(), new Random(seed));

            btnll11.setVisibility(VISIBLE);
            btnll12.setVisibility(VISIBLE);
            btnll13.setVisibility(VISIBLE);
            btnll21.setVisibility(VISIBLE);
            btnll22.setVisibility(VISIBLE);
            btnll23.setVisibility(VISIBLE);

            btnll11.setEnabled(true);
            btnll12.setEnabled(true);
            btnll13.setEnabled(true);
            btnll21.setEnabled(true);
            btnll22.setEnabled(true);
            btnll23.setEnabled(true);

            // Hides the third button of each row: 4 letters show 11, 12, 21 and 22; 5 letters show
            // all but 23; 6 or any other length shows all six.
            if (word.length() == Const.LETTER_4) {
                btnll13.setVisibility(GONE);
                btnll23.setVisibility(GONE);
            } else if (word.length() == Const.LETTER_5) {
                btnll23.setVisibility(GONE);
            }

            // Recreated on each call; the slot handler looks letters up in this list.
            listBtnTakeCharacter = new ArrayList<Button>();
            listBtnTakeCharacter.add(btnll11);
            listBtnTakeCharacter.add(btnll12);
            listBtnTakeCharacter.add(btnll13);
            listBtnTakeCharacter.add(btnll21);
            listBtnTakeCharacter.add(btnll22);
            listBtnTakeCharacter.add(btnll23);

            int btnIndex = 0;
            for (Character character : characters) {

                // Skips at most one hidden button per letter, which is enough because the hidden
                // buttons 13 and 23 are never adjacent. For 4 letters btnIndex runs 0, 1, skips 2
                // to reach 3, then 4, so colours come from list positions 0, 1, 3 and 4.
                if (listBtnTakeCharacter.get(btnIndex).getVisibility() == GONE) {
                    btnIndex++;
                }

                listBtnTakeCharacter.get(btnIndex).setText(String.valueOf(character));
                // The colour comes from the button position btnIndex, with hidden ones counted; the
                // tag keeps the drawable id.
                listBtnTakeCharacter.get(btnIndex).setTag(MyResources.getListBackgroundIds().get(btnIndex));
                listBtnTakeCharacter.get(btnIndex).setBackgroundResource(MyResources.getListBackgroundIds().get(btnIndex));
                btnIndex++;
            }

            btnLetter1.setVisibility(VISIBLE);
            btnLetter2.setVisibility(VISIBLE);
            btnLetter3.setVisibility(VISIBLE);
            btnLetter4.setVisibility(VISIBLE);
            btnLetter5.setVisibility(VISIBLE);
            btnLetter6.setVisibility(VISIBLE);

            btnLetter1.setBackground(letterDefaultBg);
            btnLetter2.setBackground(letterDefaultBg);
            btnLetter3.setBackground(letterDefaultBg);
            btnLetter4.setBackground(letterDefaultBg);
            btnLetter5.setBackground(letterDefaultBg);
            btnLetter6.setBackground(letterDefaultBg);

            // Slots follow the same length rule: 4 letters show slots 1 to 4, and 5 letters show
            // slots 1 to 5.
            if (word.length() == Const.LETTER_4) {
                btnLetter5.setVisibility(GONE);
                btnLetter6.setVisibility(GONE);
            } else if (word.length() == Const.LETTER_5) {
                btnLetter6.setVisibility(GONE);
            }

            listBtnLetter = new ArrayList<Button>();
            listBtnLetter.add(btnLetter1);
            listBtnLetter.add(btnLetter2);
            listBtnLetter.add(btnLetter3);
            listBtnLetter.add(btnLetter4);
            listBtnLetter.add(btnLetter5);
            listBtnLetter.add(btnLetter6);

            // Clears all six slots, hidden ones too, so no letter from the previous word remains.
            for (Button button : listBtnLetter) {
                button.setText(Const.STR_NULL);
            }
        } catch (Exception ex) {
            // Errors are only printed; callers get no signal that the board was not fully set up.
            ex.printStackTrace();
        }
    }
}
