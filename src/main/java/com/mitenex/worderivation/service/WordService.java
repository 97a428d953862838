/*
 * Fetches words by letter count and marks a word as asked, each through a new WordRepo on the
 * stored context. Exceptions are caught inside, so getWord returns null on failure and setQAsAsked
 * returns without any sign.
 */
package com.mitenex.worderivation.service;

import android.content.Context;

import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.repo.WordRepo;

import java.util.List;

public class WordService {
    Context activity;

    public WordService(Context activity) {
        this.activity = activity;
    }

    public List<Word> getWord(int letterNum) throws Exception {
        List<Word> word = null;
        try {
            WordRepo wordRepo = new WordRepo(activity);
            word = wordRepo.getWord(letterNum);
        } catch (Exception ex) {
        }
        return word;
    }

    public void setQAsAsked(Word currentWord) {
        try {
            WordRepo wordRepo = new WordRepo(activity);
            wordRepo.setQAsAsked(currentWord);
        } catch (Exception ex) {
        }
    }
}
