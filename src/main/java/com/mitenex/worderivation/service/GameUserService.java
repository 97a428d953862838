/*
 * Reads and writes a user's Game through a GameUserRepo built fresh for each call from the stored
 * context. Any exception from the repo is caught, so getGameUser then returns null and
 * updateGameUser returns silently.
 */
package com.mitenex.worderivation.service;

import android.content.Context;

import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.repo.GameUserRepo;

public class GameUserService {
    Context activity;

    public GameUserService(Context activity) {
        this.activity = activity;
    }

    public Game getGameUser(int userId) throws Exception {
        Game gm = null;
        try {
            GameUserRepo gmRepo = new GameUserRepo(activity);
            gm = gmRepo.getGameUser(userId);
        } catch (Exception ex) {
        }
        return gm;
    }

    public void updateGameUser(Game gm) {
        try {
            GameUserRepo gmRepo = new GameUserRepo(activity);
            gmRepo.updateGameUser(gm);
        } catch (Exception ex) {
        }
    }

}
