/*
 * Shows the Play Games profile screen: the sign-in state and buttons for achievements,
 * leaderboards, sign-in, sign-out and going back to the main menu. onCreateView wires every button
 * to onClick, copies the Games client from the host ActivityMain, and sets the greeting and the
 * button visibility from whether that client is connected. Achievement, leaderboard and sign-in
 * clicks are passed to the Listener. Sign-out is handled here and puts the view back into its
 * signed-out state.
 */
package com.mitenex.worderivation.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.activities.ActivityMain;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.Locale;

public class FragmentGameProfile extends FragmentMy implements View.OnClickListener {
	
	final String TAG = FragmentGameProfile.class.getSimpleName();
	GoogleApiClient mGoogleApiClient;
	View v;

   /**
    * Must be set through setListener before an achievements, leaderboards or sign-in click,
    * because onClick calls it without a null check.
    */
   Listener mListener = null;
    public interface Listener {
    	void onStartFragmentGameProfile();
        void onShowAchievementsRequested();
        void onShowLeaderboardsRequested();
        void onSignBtnClick();
    }
    
    public void setListener(Listener l) {
        mListener = l;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(
				R.layout.fragment_game_profile, container, false);
		
		// Every id must exist in fragment_game_profile, since the result of findViewById is used
		// directly.
		int[] CLICKABLES = {R.id.show_achievements_button,
				R.id.show_leaderboards_button, R.id.sign_in_button,
				R.id.sign_out_button, R.id.btn_back};
		for (int i : CLICKABLES) {
			v.findViewById(i).setOnClickListener(this);
		}
		
		// The reference is copied once, so this fragment keeps this client even if the activity
		// later assigns a different one; the cast requires the host to be ActivityMain.
		mGoogleApiClient=((ActivityMain) getActivity()).mGoogleApiClient;

		
		// Runs after the client is read, because the visible state depends on it.
		showSignInState();

		return v;

	}
	
	/**
	 * A null or disconnected client shows the signed-out greeting with only the sign-in button.
	 * Otherwise the greeting is followed by the player's display name, upper-cased in the default
	 * locale, and only the sign-out button is shown.
	 */
	private void showSignInState() {
		if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {

			((TextView) v.findViewById(R.id.hello)).setText(getString(R.string.signed_out_greeting));

			v.findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			v.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			
			
		}
		else {
			Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
			String p;
			// A null player gets a placeholder name, so toUpperCase below is never called on null.
			if (player == null) {
				Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
				p = "???";
			} else {
				p = player.getDisplayName();
			}

			((TextView) v.findViewById(R.id.hello))
					.setText("Merhaba\n" + p.toUpperCase(Locale.getDefault()));

			v.findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
			v.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		}
	}
	

	/**
	 * Define o comportamento do clique no botao
	 * 
	 * @param view
	 *            v
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.show_achievements_button:
            mListener.onShowAchievementsRequested();
			
			break;
		case R.id.show_leaderboards_button:
			mListener.onShowLeaderboardsRequested();

			break;
		case R.id.sign_in_button:
            mListener.onSignBtnClick();
			
			break;
		case R.id.sign_out_button:
			// Signs out first, then disconnects only if the client is still connected; the view is
			// reset here by hand because showSignInState is not run again.
			Games.signOut(mGoogleApiClient);
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
			((TextView) v.findViewById(R.id.hello)).setText(getString(R.string.signed_out_greeting));

			v.findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			v.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			
			
			break;
			case R.id.btn_back:
				goBack();
				break;

		default:
			break;
		}
	}
	/**
	 * Puts a fresh main menu in place of this fragment; adding the transaction to the back stack
	 * lets Back return to the profile.
	 */
	public void goBack() {
		// Create new fragment and transaction
		FragmentMainMenu newFragment = new FragmentMainMenu();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// Replace whatever is in the fragment_container view with this fragment,
		// and add the transaction to the back stack if needed
		transaction.replace(R.id.fragment_container, newFragment);
		transaction.addToBackStack(null);

		// Commit the transaction
		transaction.commit();
	}

	/**
	 * The Back key does the same as the on-screen back button.
	 */
	@Override
	public void backPressed() {
		goBack();
	}
}
