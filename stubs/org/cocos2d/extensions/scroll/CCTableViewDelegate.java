/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.extensions.scroll;

public interface CCTableViewDelegate {
    void tableCellTouched(CCTableView table, CCTableViewCell cell);
}
