/* Stand-in for the cocos2d-android engine (not served by any registry here); written from the game's calls. */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A node of the scene tree. It draws nothing; position, scale, visibility, size, actions and
 * scheduled selectors are kept and run on the director's frames.
 */
public class CCNode {
    protected CCNode parent;
    protected final ArrayList<CCNode> children = new ArrayList<CCNode>();
    protected int tag = -1;
    protected CGPoint position = CGPoint.ccp(0, 0);
    protected float scaleX = 1, scaleY = 1, rotation;
    /** 0.5 for nodes placed by their centre (sprites, labels, menu items), 0 for the rest. */
    protected float anchor;
    protected boolean visible = true, isRunning;
    protected CGSize contentSize = CGSize.make(0, 0);
    private final LinkedHashSet<String> selectors = new LinkedHashSet<String>();
    private final ArrayList<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();

    public void addChild(CCNode child) {
        addChild(child, 0, child.tag);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    public void addChild(CCNode child, int z, int tag) {
        child.parent = this;
        child.tag = tag;
        // The z order is dropped and children stay in the order they were added; the engine's node
        // sorts its children by z.
        children.add(child);
        if (isRunning) {
            child.enter();
        }
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.exit();
            if (cleanup) {
                child.cleanup();
            }
            child.parent = null;
        }
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void removeSelf() {
        if (parent != null) {
            parent.removeChild(this, true);
        }
    }

    public CCNode getParent() {
        return parent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setPosition(CGPoint pos) {
        position = CGPoint.ccp(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        setPosition(CGPoint.ccp(x, y));
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * The rotation is kept but never used: bounding boxes and conversions here ignore it, while
     * the engine's node applies it.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public CGSize getContentSize() {
        return contentSize;
    }

    public void setContentSize(CGSize size) {
        contentSize = size;
    }

    /** The node's rectangle in its parent's space. */
    public CGRect getBoundingBox() {
        float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
        return CGRect.make(position.x - anchor * w, position.y - anchor * h, w, h);
    }

    public CGPoint convertToNodeSpace(CGPoint p) {
        if (parent != null) {
            p = parent.convertToNodeSpace(p);
        }
        return CGPoint.ccp((p.x - position.x) / scaleX + anchor * contentSize.width,
                (p.y - position.y) / scaleY + anchor * contentSize.height);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector()
                .convertToGL(CGPoint.ccp(event.getX(), event.getY())));
    }

    public void runAction(CCFiniteTimeAction action) {
        action.start(this);
        actions.add(action);
        CCDirector.sharedDirector().addTicker(this);
    }

    /** Calls the public method {@code selector(float dt)} on each frame while this node runs. */
    public void schedule(String selector) {
        selectors.add(selector);
        CCDirector.sharedDirector().addTicker(this);
    }

    public void unschedule(String selector) {
        selectors.remove(selector);
    }

    public void unscheduleAllSelectors() {
        selectors.clear();
    }

    /**
     * Empty here, and enter() enters the children whether or not an override calls this; the
     * engine's onEnter enters the children and starts the node itself.
     */
    public void onEnter() {
    }

    /** Stops this node and its children; an override calls it, as the engine's own nodes do. */
    public void onExit() {
        isRunning = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.exit();
        }
    }

    /** Turns the node's input (touches, tilt) on while it runs and off when it stops. */
    protected void setInputs(boolean on) {
    }

    void enter() {
        if (!isRunning) {
            isRunning = true;
            onEnter();
            setInputs(true);
            for (CCNode child : new ArrayList<CCNode>(children)) {
                child.enter();
            }
        }
    }

    void exit() {
        if (isRunning) {
            onExit();
        }
    }

    void cleanup() {
        selectors.clear();
        actions.clear();
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    boolean idle() {
        return selectors.isEmpty() && actions.isEmpty();
    }

    void tick(float dt) {
        for (String selector : new ArrayList<String>(selectors)) {
            invoke(this, selector, float.class, dt);
        }
        for (CCFiniteTimeAction action : new ArrayList<CCFiniteTimeAction>(actions)) {
            action.step(dt);
            if (action.isDone()) {
                actions.remove(action);
            }
        }
    }

    /** Calls the public method {@code name(type)} of target by its name. */
    protected static void invoke(Object target, String name, Class<?> type, Object arg) {
        try {
            target.getClass().getMethod(name, type).invoke(target, arg);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
