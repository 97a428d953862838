/*
 * Keeps one application-wide list of Button views that is created empty on first use by
 * getButtonList or addButton, and that setButtonList can replace, even with null.
 */
package com.mitenex.worderivation.app;

import android.app.Application;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
	
	private List<Button> buttonList;

	public List<Button> getButtonList() {
		if (buttonList == null) {

			buttonList = new ArrayList<Button>();
		}
		return buttonList;
	}

	public void setButtonList(List<Button> buttonList) {
		this.buttonList = buttonList;
	}

	public void addButton(Button button) {
		if (buttonList == null) {

			buttonList = new ArrayList<Button>();
		}
		buttonList.add(button);
	}

}
