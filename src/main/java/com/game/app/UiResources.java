/*
 * Sets the default look of shared widgets (text inputs, dialogs, choice groups and labels) from
 * drawables and cached UI images. It also calls EffectBar.init and installs InputForwarder as the
 * TextInput controller. loadUiResources has to run before those widgets are drawn.
 */
package com.game.app;

import tx.ui.BitmapBackground;
import tx.ui.ChoiceGroup;
import tx.ui.ConditionalDrawable;
import tx.ui.Dialogs;
import tx.ui.DualStateDrawer;
import tx.ui.EffectBar;
import tx.ui.ImageCache;
import tx.ui.RoundedBox;
import tx.ui.TextInput;
import tx.ui.TextLabel;

public class UiResources {

	/**
	 * InputForwarder reads this handler each time an input event arrives. Before setInputHandler
	 * has been called it is null.
	 */
	static CustomInput inputHandler = null;

	public static void loadUiResources() {
		TextInput.setDefaultPainter(ConditionalDrawable
				.create(R.drawable.text_input));
		// The forwarder reads inputHandler only when an event arrives, so setInputHandler may be
		// called after this method.
		TextInput.setDefaultController(new InputForwarder());
		Dialogs.setDefaultStyle(ConditionalDrawable
				.create(R.drawable.npcdialog_skin));
		Dialogs.setSharedStyle(new DualStateDrawer(R.drawable.btn1_normal,
				R.drawable.btn1_pressed));
		EffectBar.init();
		ChoiceGroup.iconOff = ConditionalDrawable
				.create(R.drawable.select_hollow);
		ChoiceGroup.iconOn = ConditionalDrawable
				.create(R.drawable.select_solid);
		// The unselected box uses UI image 1025 and the selected box uses 1024.
		ChoiceGroup.boxOff = new BitmapBackground(ImageCache
				.getUiImage(1025));
		ChoiceGroup.boxOn = new BitmapBackground(ImageCache
				.getUiImage(1024));
		ChoiceGroup.popupBackground = ConditionalDrawable
				.create(R.drawable.npcdialog_skin);
		ChoiceGroup.arrowIcon = ConditionalDrawable
				.create(R.drawable.item_grid_select);
		ChoiceGroup.tipBackground = new RoundedBox(0, -1);
		TextLabel.setDefaultStyles(ConditionalDrawable
				.create(R.drawable.button_normal), ConditionalDrawable
				.create(R.drawable.button_pressed), ConditionalDrawable
				.create(R.drawable.button_vain));
	}

	public static void setInputHandler(CustomInput handler) {
		inputHandler = handler;
	}

}
