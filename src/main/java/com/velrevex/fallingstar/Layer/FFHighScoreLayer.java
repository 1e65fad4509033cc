package com.velrevex.fallingstar.Layer;

import android.util.Log;
import android.view.MotionEvent;

import com.velrevex.fallingstar.DatabaseModel.UserScore;
import com.velrevex.fallingstar.DatabaseModel.UserScoreHelper;
import com.velrevex.fallingstar.R;
import com.velrevex.fallingstar.common.Macros;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Scrollable list of the stored scores. The layer is its own table delegate and data source, so
 * the table calls back into the methods below for row count, row size and row content.
 */
public class FFHighScoreLayer extends CCLayer implements
		CCTableViewDelegate, CCTableViewDataSource {

	// Member Variables
	private ArrayList<UserScore> elements_;
	private CCTableView tableView_;
	private CGSize cellSize_;

	CCSprite spHighscoreBG;

	// Initialization Method
	public FFHighScoreLayer() {

		CGSize winSize = CCDirector.sharedDirector().winSize();

		// Create background image of the layer
		CCSprite spHomeBG = CCSprite.sprite("home.png");
		Macros.LOCATE_NODE_CENTER(spHomeBG);
		addChild(spHomeBG, FFHomeLayer.kTag.kTagHome.ordinal());

		// Creation for popup Background to display the scores.
		spHighscoreBG = CCSprite.sprite("highscore_screen.png");
		// Unlike the home background, this popup background goes through the overload that takes
		// the layer, so it is centred on this layer.
		Macros.LOCATE_NODE_CENTER(this, spHighscoreBG);


		// Adding labels containing the information of each column's
		// name.
		Log.v("WhihcFolder", ""
				+ CCDirector.sharedDirector().getActivity().getResources()
						.getBoolean(R.bool.isHdpi));
		int fontSize = (int) CCDirector.sharedDirector().getActivity()
				.getResources().getDimension(R.dimen.headlineSize);
		Log.v("fontSize", "" + fontSize);

		CCLabel serialNo = Macros.MAKE_LABEL("Position", "Helvetica-Bold", 20);

		serialNo.setPosition(CGPoint.ccp(winSize.width * 0.18f,
				winSize.height * 0.75f));
		serialNo.setColor(ccColor3B.ccRED);
		Macros.LOCATE_NODE_RATIO(this, serialNo, 0.18f, 0.75f);

		CCLabel userName = Macros.MAKE_LABEL("Name", "Helvetica-Bold", 20);

		userName.setPosition(CGPoint.ccp(winSize.width * 0.5f,
				winSize.height * 0.75f));
		userName.setColor(ccColor3B.ccRED);
		Macros.LOCATE_NODE_RATIO(this, userName, 0.5f, 0.75f);

		CCLabel lbHighscore = Macros.MAKE_LABEL("Score", "Helvetica-Bold", 20);

		lbHighscore.setPosition(CGPoint.ccp(winSize.width * 0.84f,
				winSize.height * 0.75f));
		lbHighscore.setColor(ccColor3B.ccRED);
		Macros.LOCATE_NODE_RATIO(this, lbHighscore, 0.84f, 0.75f);

		// Fetch the stored user scores.
		ArrayList<UserScore> array = new UserScoreHelper()
				.fetchAllUserScore(CCDirector.sharedDirector().getActivity());

		// To display on the table format
		ScrollTableViewMenu(array);

		//Coordinates for the content of the scrollview.
		tableView_
				.setContentOffset(CGPoint.ccp(0, tableView_.viewSize.height
						- tableView_.getContentSize().height));

	}

	// set the size of the scroll view.
	public void ScrollTableViewMenu(ArrayList<UserScore> array) {

		CGSize winSize = CCDirector.sharedDirector().winSize();

		// Each row is the full window width and a tenth of its height. For example, an 800x480
		// window gives rows of 800x48.
		cellSize_ = CGSize.make(winSize.width, winSize.height * 0.1f);
		setIsTouchEnabled(true);
		elements_ = array;

		// The visible area is 58% of the window height, but up to ten 10% rows can be shown, so
		// the list scrolls. On a 480-high window that is 278.4 visible against 480 of content.
		tableView_ = CCTableView.view(this,
				CGSize.make(winSize.width, winSize.height *0.58f));

		// Delegate and data source must be set before reloadData, which asks them for the row
		// count and cells.
		tableView_.tDelegate = this;
		tableView_.dataSource = this;
		tableView_.setPosition(CGPoint.ccp(0, winSize.height * 0.15f));
		tableView_.setVerticalFillOrder(1);
		addChild(tableView_);

		tableView_.reloadData();

		setBackButton();

	}

	/**
	 * Positioning this layer moves only the table, whose position containsTouchLocation reads.
	 * tableView_ must already exist when this is called.
	 */
	@Override
	public void setPosition(CGPoint position) {
		tableView_.setPosition(position);
	}

	// Scroll View Touch Registration.
	@Override
	public void registerWithTouchDispatcher() {
		// Priority 0 with swallowing on: a touch this layer claims is not passed on to other
		// targeted delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	/**
	 * Hit area starts at the table's position and has the table's visible size.
	 */
	public boolean containsTouchLocation(MotionEvent event) {
		CGSize s = tableView_.viewSize;

		CGRect r = CGRect.make(tableView_.getPosition().x, tableView_.getPosition().y, s.width,
				s.height);
		return CGRect.containsPoint(r, convertTouchToNodeSpace(event));
	}

	/**
	 * The touch is claimed only when it starts inside that area, so touches elsewhere still reach
	 * the back button menu.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return containsTouchLocation(event);
	}

	// Table view delegate methods
	public void tableCellTouched(CCTableView table, CCTableViewCell cell) {

	}

	public CGSize cellSizeForTable(CCTableView table) {
		return cellSize_;
	}

	/**
	 * Cells are reused. A dequeued cell still holds the previous row's labels, so they are removed
	 * first or the labels would stack.
	 */
	public CCTableViewCell tableCellAtIndex(CCTableView table, int idx) {

		// Data source information for the cells.
		CCTableViewSpriteCell cell = (CCTableViewSpriteCell) table
				.dequeueCell();

		if (cell == null) {
			cell = new CCTableViewSpriteCell();

		} else {
			cell.removeAllChildren(true);
		}

		// idx stays below numberOfCellsInTableView, so it is at most 9.
		UserScore userScore = elements_.get(idx);

		int highScore = userScore.getScore();
		String name = userScore.getUserName();

		if (CCDirector.sharedDirector().winSize().width > 480) {

		}

		// Rank is the fetch order plus one, so the first stored entry shows "1".
		CCLabel serialNo = Macros.MAKE_LABEL(String.format("%d", idx + 1),
				"Helvetica-Bold", 18);

		// Vertical offset is half the space left over. For example, a 48-high row and a 20-high
		// label give (48 - 20) / 2 = 14.
		serialNo.setPosition(CGPoint.ccp(cellSize_.width * 0.15f,
				(cellSize_.height - serialNo.getContentSize().height) / 2));

		serialNo.setColor(ccColor3B.ccBLACK);
		Macros.CORRECT_SCALE(serialNo);

		CCLabel userName = Macros.MAKE_LABEL(name, "Helvetica-Bold", 18);

		userName.setPosition(CGPoint.ccp(cellSize_.width * 0.5f,
				(cellSize_.height - userName.getContentSize().height) / 2));

		userName.setColor(ccColor3B.ccBLACK);
		Macros.CORRECT_SCALE(userName);

		CCLabel lbHighscore = Macros.MAKE_LABEL(
				String.format("%d", highScore), "Helvetica-Bold", 18);

		lbHighscore
				.setPosition(CGPoint.ccp(cellSize_.width * 0.83f,
						(cellSize_.height - lbHighscore.getContentSize().height) / 2));

		lbHighscore.setColor(ccColor3B.ccBLUE);
		Macros.CORRECT_SCALE(lbHighscore);

		// Adding the cell elements to the cell of the scroll view.
		cell.addChild(serialNo);
		cell.addChild(userName);
		cell.addChild(lbHighscore);

		return cell;
	}

	// Total number of rows in the TableView.
	public int numberOfCellsInTableView(CCTableView table) {

		// At most 10 rows are shown, and any further stored scores are not listed. An empty list
		// gives zero rows.
		int size = 0;
		// Check for maximum rows.
		if (elements_.size() > 10) {
			size = 10;
		} else {
			size = elements_.size();
		}

		return size;
	}

	/**
	 * Children are dropped and the layer detaches itself before the base exit handling runs.
	 */
	@Override
	public void onExit() {
		removeAllChildren(true);

		removeSelf();
		super.onExit();
	}

	// Back button loading and setting given function.
	public void setBackButton() {

		CGSize winSize = CCDirector.sharedDirector().winSize();

		// The callback is looked up by the name "backBtnPress", so renaming that method breaks the
		// button.
		CCMenuItemImage itemBackButton = CCMenuItemImage.item("back_btn.png",
				"back_btn.png", this, "backBtnPress");
		Macros.CORRECT_SCALE(itemBackButton);
		CCMenu mnBack = CCMenu.menu(itemBackButton);
		mnBack.setPosition(winSize.width * 0.1f, winSize.height * 0.1f);
		addChild(mnBack);

	}

	// Back button action
	public void backBtnPress(Object sender) {

		// Return to the previous scene.
		CCDirector.sharedDirector().popScene();

	}

}
