/*
 * Pairs a GroupNode root with a Vector of SpriteNode children and an optional Selector. The
 * Selector receives keys and reports the highlighted item. With no selector, handleKey returns
 * false, getSelected returns null and refresh does nothing.
 */
package unnamed;

import java.util.Vector;

public final class SelectableTree {
    public GroupNode root;
    public Vector children;
    public Selector selector;

    public SelectableTree() {
        this.root = new GroupNode();
        this.children = new Vector();
        this.selector = null;
    }

    /**
     * Copies the root and each child through their copy constructors, so every child must be a
     * SpriteNode or the cast throws. The selector is not copied and stays null, so the copy
     * ignores keys until one is assigned.
     */
    public SelectableTree(SelectableTree another) {
        this.selector = null;
        if (another.root != null) {
            this.root = new GroupNode(another.root);
        } else {
            this.root = new GroupNode();
        }

        if (another.children != null) {
            this.children = new Vector();
            int size = another.children.size();

            for(int i = 0; i < size; ++i) {
                SpriteNode node = (SpriteNode)another.children.elementAt(i);
                node = new SpriteNode(node);
                this.children.addElement(node);
            }
        } else {
            this.children = new Vector();
        }

        this.selector = null;
    }

    public final boolean handleKey(int keyCode, Scene scene) {
        boolean handled = false;
        if (this.selector != null) {
            handled = this.selector.handleKey(keyCode, scene);
        }

        return handled;
    }

    public final Transform getSelected() {
        return this.selector != null ? this.selector.current : null;
    }

    public final void refresh() {
        if (this.selector != null) {
            this.selector.refreshCurrent();
        }

    }
}
