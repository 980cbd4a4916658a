/*
 * Default TextInput listener. It passes each input to UiResources.inputHandler, which must be set
 * through setInputHandler before any text input fires.
 */
package com.game.app;

import tx.ui.Listener;
import tx.ui.TextInput;

class InputForwarder implements Listener {

	InputForwarder() {
	}

	@Override
	public void onEvent(TextInput source) {
		UiResources.inputHandler.bindEditor(source);
	}

}
