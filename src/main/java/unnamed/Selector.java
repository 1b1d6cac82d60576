/*
 * Moves a highlight over a Vector of Transform items laid out as a grid of rows and columns,
 * keeping index and current in step. A select key taps the scene at the centre of the current
 * item. Arrow keys change index and then call refreshCurrent. wrap swaps the left and right
 * directions.
 */
package unnamed;

import java.util.Vector;

public final class Selector {
    public Transform current;
    private Vector items;
    int index;
    private int rows;
    private int columns;
    public boolean wrap;

    /**
     * current stays null until refreshCurrent runs or a move succeeds. index is not checked
     * against items here.
     */
    public Selector(Vector items, int rows, int columns, int index) {
        this.items = items;
        this.rows = rows;
        this.index = index;
        this.columns = columns;
        this.wrap = false;
    }

    public final boolean handleKey(int keyCode, Scene scene) {
        boolean handled = false;
        // Key codes 48 and 109 press a NavigationPage at 1, 1 but leave handled false.
        if (keyCode == 48 || keyCode == 109) {
            if (scene instanceof NavigationPage) {
                ((NavigationPage)scene).onPointerPressed(1, 1);
            }
        } else if (Scene.isSelectKey(keyCode)) {
            // Taps the centre of current; for example, x 40 with width 30 gives centreX 55. When
            // onTap declines, the key still counts as handled, even if the scene is not a
            // NavigationPage.
            if (this.current != null && scene != null) {
                int centerX = (int)(this.current.x + this.current.width / 2.0F);
                int centerY = (int)(this.current.y + this.current.height / 2.0F);
                handled = scene.onTap(centerX, centerY);
                if (!handled) {
                    handled = true;
                    if (scene instanceof NavigationPage) {
                        ((NavigationPage)scene).onPointerPressed(centerX, centerY);
                    }
                }
            }
        } else if (Scene.isDownKey(keyCode) || Scene.isUpKey(keyCode) || Scene.isLeftKey(keyCode) || Scene.isRightKey(keyCode)) {
            int size = this.items.size();
            if (this.rows > 0 && size > 0) {
                int newIndex = this.index;
                if (this.index >= 0 && this.index < size) {
                    // Right moves one row down and left one row up, staying inside the grid. With
                    // 3 columns, 4 rows and 10 items, right from index 4 gives 7; from 8 it gives
                    // 11, which is clamped to 9.
                    if (this.rows > 1 && this.columns > 0) {
                        int col = this.index % this.columns;
                        int row = this.index / this.columns;
                        // wrap swaps which of the two keys moves to the next row
                        if (Scene.isRightKey(keyCode) && !this.wrap || this.wrap && Scene.isLeftKey(keyCode)) {
                            if (row < this.rows - 1) {
                                ++row;
                            }

                            newIndex = row * this.columns + col;
                            if (newIndex >= size) {
                                newIndex = size - 1;
                            }
                        } else if (Scene.isRightKey(keyCode) && this.wrap || !this.wrap && Scene.isLeftKey(keyCode)) {
                            if (row > 0) {
                                --row;
                            }

                            newIndex = row * this.columns + col;
                        }
                    }

                    // Down and up step across columns, but only when the row move changed nothing.
                    // Down from 4 gives 5. Down from 9 gives 10, which is past the end and becomes
                    // size minus columns, 7.
                    if (newIndex == this.index && this.columns > 1) {
                        int col = this.index % this.columns;
                        int row = this.index / this.columns;
                        if (this.columns > 1 && this.rows > 0) {
                            if (Scene.isDownKey(keyCode)) {
                                if (col < this.columns - 1) {
                                    ++col;
                                }

                                newIndex = row * this.columns + col;
                                if (newIndex >= size) {
                                    newIndex = size - this.columns;
                                }
                            } else if (Scene.isUpKey(keyCode)) {
                                if (col > 0) {
                                    --col;
                                }

                                newIndex = row * this.columns + col;
                            }
                        }
                    }
                }

                // Only a different, in-range index counts as a move, so a key pressed at a grid
                // edge returns false.
                if (newIndex != this.index && newIndex >= 0 && newIndex < size) {
                    handled = true;
                    this.index = newIndex;
                    this.refreshCurrent();
                }
            }
        }

        return handled;
    }

    /**
     * An out-of-range index leaves current unchanged rather than clearing it.
     */
    public final void refreshCurrent() {
        if (this.index >= 0 && this.index < this.items.size()) {
            this.current = (Transform)this.items.elementAt(this.index);
        }

    }
}
