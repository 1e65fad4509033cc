/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.extensions.scroll;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;

/**
 * Rows from its data source, stacked in a container that the content offset moves. With the
 * vertical fill order 1 the first row is on top.
 */
public class CCTableView extends CCLayer {
    /**
     * Never called in this stub: no touches are handled, so no cell is reported touched and the
     * view does not scroll by drag, unlike the engine's table view.
     */
    public CCTableViewDelegate tDelegate;
    public CCTableViewDataSource dataSource;
    public CGSize viewSize;
    private final CCNode container = new CCNode();
    private final ArrayList<CCTableViewCell> reusable = new ArrayList<CCTableViewCell>();
    private int verticalFillOrder;

    public static CCTableView view(CCTableViewDataSource dataSource, CGSize size) {
        CCTableView table = new CCTableView();
        table.dataSource = dataSource;
        table.viewSize = size;
        table.addChild(table.container);
        return table;
    }

    public void setVerticalFillOrder(int order) {
        verticalFillOrder = order;
    }

    public void reloadData() {
        for (CCNode cell : new ArrayList<CCNode>(container.getChildren())) {
            container.removeChild(cell, true);
            reusable.add((CCTableViewCell) cell);
        }
        int count = dataSource.numberOfCellsInTableView(this);
        float height = dataSource.cellSizeForTable(this).height;
        contentSize = CGSize.make(viewSize.width, count * height);
        // Every row is built at once, not only the visible ones.
        for (int i = 0; i < count; i++) {
            CCTableViewCell cell = dataSource.tableCellAtIndex(this, i);
            cell.setPosition(0, (verticalFillOrder == 1 ? count - 1 - i : i) * height);
            container.addChild(cell);
        }
    }

    public CCTableViewCell dequeueCell() {
        return reusable.isEmpty() ? null : reusable.remove(0);
    }

    public void setContentOffset(CGPoint offset) {
        container.setPosition(offset);
    }
}
