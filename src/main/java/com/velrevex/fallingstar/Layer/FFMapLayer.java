/*
 * Shows the map store: a background, a buy button and Global.kTotalMapCount tiles laid out two per
 * row. nSelMapIndex is the highlighted tile, 0-based, while Global.nMapNo is 1-based. Tiles report
 * taps through receiveSelectedItemIndex, which moves the highlight. btnBuyMap decides between
 * "already bought", a purchase confirmation and "coin is needed", and shows each dialog through
 * FruitFall's handler. A touch in the top-right corner replaces this layer with a new home layer.
 */
package com.velrevex.fallingstar.Layer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.velrevex.fallingstar.FruitFall;
import com.velrevex.fallingstar.common.GameSetting;
import com.velrevex.fallingstar.common.Global;
import com.velrevex.fallingstar.common.Macros;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class FFMapLayer extends CCLayer {

	ArrayList<FFMapItem> arrMapItems;
	int nSelMapIndex;

	public FFMapLayer() {

		setIsTouchEnabled(true);

		// Store Popup BG

		CCSprite spStoreBG = CCSprite.sprite("gmap.png");
		Macros.LOCATE_NODE_CENTER(this, spStoreBG);

		// Buy Button

		CCMenuItemImage itemBuy = CCMenuItemImage.item("buy_normal.png",
				"buy_press.png", this, "btnBuyMap");

		Macros.CORRECT_SCALE(itemBuy);

		// Set location for the Buy button

		CCMenu mnBuy = CCMenu.menu(itemBuy);
		mnBuy.setPosition(Macros.m_szWindow.width / 2,
				(50.0f * Macros.m_szScale.height));
		this.addChild(mnBuy);

		// Map items

		arrMapItems = new ArrayList<FFMapItem>();
		// Converts the 1-based saved map number to the 0-based tile index.
		nSelMapIndex = Global.nMapNo - 1;

		for (int i = 0; i < Global.kTotalMapCount; i++) {

			// Column is i%2 and row is i/2. For i=3: offset_x=127.5*sx and offset_y=155*sy, so the
			// tile lands at (174.5*sx, 65*sy), with sx and sy the scale factors.
			float offset_x = (255.0f * Macros.m_szScale.width * (i % 2)) / 2;
			float offset_y = (310.0f * Macros.m_szScale.height * (i / 2)) / 2;
			float start_x = (94.0f * Macros.m_szScale.width) / 2;
			float start_y = (440.0f * Macros.m_szScale.height) / 2;

			CGPoint itemPos = CGPoint.ccp(start_x + offset_x, start_y - offset_y);

			boolean bLock = true;
			boolean bSelect = false;

			int nCoins = GameSetting.getIntValue("mycoin", 0);

			// Unlocks tile i when whole hundreds of coins reach i; 250 coins gives 2, which
			// unlocks tiles 0 to 2.
			if (nCoins / 100 >= i)
				bLock = false;
			if (nSelMapIndex == i)
				bSelect = true;

			FFMapItem fmi = new FFMapItem(itemPos, i, bLock, bSelect);
			addChild(fmi);
			arrMapItems.add(fmi);
		}
	}

	// Buys the selected map after confirmation.

	public void btnBuyMap(Object sender) {

		int current_coin = GameSetting.getIntValue("mycoin", 0);

		// Map 0 counts as owned without a stored purchase flag.
		if (nSelMapIndex == 0
				|| GameSetting.getBooleanValue(
						GameSetting.BUY_MAP(nSelMapIndex), false)) {
			// AlertDialog needs a thread with a Looper, so the dialog is built and shown in a
			// runnable posted to FruitFall's handler.
			FruitFall.GetHandler().post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							CCDirector.sharedDirector().getActivity())
							.setTitle("Warning!")
							.setMessage("Already bought")
							.setNegativeButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									});

					builder.create().show();
				}
			});
		} else if (current_coin >= nSelMapIndex * 100) {
			// Map n costs n*100 coins; map 2 needs at least 200.
			FruitFall.GetHandler().post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							CCDirector.sharedDirector().getActivity())
							.setTitle("Warning!")
							.setMessage("Are you going to really buy?.")
							.setNegativeButton("No thanks",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									})
							.setPositiveButton("Buy",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											// Records the purchase and makes the map current, both
											// in the stored settings and in the 1-based
											// Global.nMapNo.
											GameSetting.putValue(
													GameSetting
															.BUY_MAP(nSelMapIndex),
													true);
											GameSetting.putValue("map_no",
													nSelMapIndex);
											Global.nMapNo = nSelMapIndex + 1;

											// Only the bought tile changes. The other tiles are
											// already unhighlighted, because
											// receiveSelectedItemIndex left only this one
											// selected.
											for (int i = 0; i < Global.kTotalMapCount; i++) {
												FFMapItem fmi = arrMapItems
														.get(i);

												if (nSelMapIndex == i) {
													fmi.setSelected(true);
													fmi.setLocked(false);
												}
											}

										}
									});

					builder.create().show();
				}
			});
		} else {
			// Reached when the map is neither free nor bought and the coins fall short of its
			// price.
			FruitFall.GetHandler().post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							CCDirector.sharedDirector().getActivity())
							.setTitle("Warning!")
							.setMessage("Coin is needed.")
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									});

					builder.create().show();

				}
			});

		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// Back button for returning to home.

		float ww = Macros.m_szScale.width * 120;
		float wh = Macros.m_szScale.height * 120;
		// The close area is a 120 by 120 scaled square in the top-right corner of the window.
		float x = Macros.m_szWindow.width - ww;
		float y = Macros.m_szWindow.height - wh;
		CGRect rtClosebox = CGRect.make(x, y, ww, wh);

		// convertToGL flips Android's top-left touch origin to the bottom-left origin used by the
		// rectangle.
		CGPoint ptCurPos = CCDirector.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));

		if (CGRect.containsPoint(rtClosebox, ptCurPos)) {
			Macros.REPLACE_LAYER_WITH_TRANS(this, new FFHomeLayer(),
					CCFadeTransition.class, 0.75f);
		}
		return super.ccTouchesEnded(event);
	}

	/**
	 * The highlight moves to any tapped tile, but map_no is saved only when that map is the free
	 * map 0 or has been bought.
	 */
	public void receiveSelectedItemIndex(int no) {
		nSelMapIndex = no;

		// Tapping an unbought map 4 highlights it but leaves map_no and Global.nMapNo unchanged.
		// Tapping map 0 saves 0 and sets nMapNo to 1.
		if (no == 0 || GameSetting.getBooleanValue(GameSetting.BUY_MAP(no), false)) {
			GameSetting.putValue("map_no", no);
			Global.nMapNo = no + 1;
		}

		// Assumes arrMapItems holds kTotalMapCount tiles, as the constructor builds it.
		for (int i = 0; i < Global.kTotalMapCount; i++) {
			FFMapItem fmi = arrMapItems.get(i);
			fmi.setSelected(i == no);
		}
	}

	@Override
	public void onExit() {

		// After the tiles are removed, the list is emptied so it no longer refers to them.
		removeAllChildren(true);
		arrMapItems.clear();
		super.onExit();
	}
}
