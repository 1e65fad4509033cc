/*
 * One tile of the map store grid: a 100 by 100 scaled area with centred lock and selection
 * overlays, plus a price label for every map except map 0. Lock and selection are only visibility
 * toggles, and the price label shows and hides with the lock. A touch that ends inside the tile
 * passes mapNo to the parent, so the tile must be a child of an FFMapLayer or the cast fails.
 */
package com.velrevex.fallingstar.Layer;

import android.view.MotionEvent;

import com.velrevex.fallingstar.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class FFMapItem extends CCLayer {

	CCSprite spLock;
	CCSprite spSelect;
	CCLabel lbPrice;
	int mapNo;

	public FFMapItem(CGPoint pos, int no, boolean bLock, boolean bSel) {

		setIsTouchEnabled(true);
		mapNo = no;
		setContentSize(CGSize.make(100.0f * Macros.m_szScale.width,
				100.0f * Macros.m_szScale.height));

		spLock = CCSprite.sprite("locked.png");
		spLock.setPosition(getContentSize().width / 2,
				getContentSize().height / 2);
		Macros.CORRECT_SCALE(spLock);
		addChild(spLock);

		spSelect = CCSprite.sprite("selected.png");
		spSelect.setPosition(getContentSize().width / 2,
				getContentSize().height / 2);
		Macros.CORRECT_SCALE(spSelect);
		addChild(spSelect);

		// The price is the map number times 100; map 3 shows "300". Map 0 gets no label, leaving
		// lbPrice null, which setLocked checks for.
		if (no != 0) {
			lbPrice = Macros.MAKE_LABEL(String.format("%d", (no * 100)),
					"Helvetica-Bold", 13);
			lbPrice.setPosition(getContentSize().width / 2,
					(lbPrice.getContentSize().height));
			Macros.CORRECT_SCALE(lbPrice);
			addChild(lbPrice);
		}

		setPosition(pos);
		setLocked(bLock);
		setSelected(bSel);
	}

	public void setLocked(boolean bFlag) {

		spLock.setVisible(bFlag);
		if (lbPrice != null) {
			lbPrice.setVisible(bFlag);
		}
	}

	public void setSelected(boolean bFlag) {
		spSelect.setVisible(bFlag);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		CGPoint ptCurPos = CCDirector.sharedDirector()
				.convertToGL(CGPoint.make(event.getX(), event.getY()));

		// Every tile receives each touch end, but only the tile whose bounding box holds the point
		// reports it.
		if (CGRect.containsPoint(getBoundingBox(), ptCurPos))
		{
			FFMapLayer mapLayer = (FFMapLayer) getParent();
			mapLayer.receiveSelectedItemIndex(mapNo);
		}
		return super.ccTouchesEnded(event);
	}
}
