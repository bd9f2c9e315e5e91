/*
 * Checks how WidgetContainer tracks the parent of its ConstraintWidget children. Adding the same
 * child twice keeps one entry, and adding it to another container moves it there. Removing a child
 * clears its parent, and removing a nested container also empties that container's own children.
 * The anonymous containers have an empty layoutChildren because no layout is run.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.Collections;

import org.junit.Test;

public class LibWidgetContainerTest {
    private static WidgetContainer container() {
        return new WidgetContainer() {
            @Override
            public void layoutChildren() {
            }
        };
    }

    @Test
    public void addingMovesChildAndRemovingResetsIt() {
        WidgetContainer first = container();
        WidgetContainer second = container();
        ConstraintWidget child = new ConstraintWidget();
        first.addChild(child);
        // A second add to the same container must not create a duplicate entry.
        first.addChild(child);
        assertEquals(Collections.singletonList(child), first.getChildren());
        // Adding to another container must take the child out of the first one.
        second.addChild(child);
        assertTrue(first.getChildren().isEmpty());
        assertEquals(Collections.singletonList(child), second.getChildren());
        assertSame(second, child.getParent());
        second.removeChild(child);
        assertTrue(second.getChildren().isEmpty());
        assertNull(child.getParent());
    }

    @Test
    public void resetOfNestedContainerDropsItsChildren() {
        WidgetContainer outer = container();
        WidgetContainer inner = container();
        ConstraintWidget leaf = new ConstraintWidget();
        inner.addChild(leaf);
        outer.addChild(inner);
        // Removing the inner container from the outer one also empties the inner container itself,
        // not just the outer one's list.
        outer.removeChild(inner);
        assertTrue(inner.getChildren().isEmpty());
        assertNull(inner.getParent());
    }
}
