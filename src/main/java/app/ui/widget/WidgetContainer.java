package app.ui.widget;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class WidgetContainer extends ConstraintWidget{

    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public void addChild(ConstraintWidget widget) {
        // Any non-null getParent() of the widget must be a WidgetContainer, or the detach step below
        // throws ClassCastException.
        this.children.add(widget);
        // detach the widget from its previous container
        if (widget.getParent() != null) {
            ((WidgetContainer)widget.getParent()).removeChild(widget);
        }

        widget.setParent(this);
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    public ArrayList getChildren() {
        // Returns the live list, not a copy, so changes made by callers change this container's
        // children.
        return this.children;
    }

    public void removeChild(ConstraintWidget widget) {
        this.children.remove(widget);
        widget.reset();
    }

    public void clearChildren() {
        // Unlike removeChild, this calls no reset() on the dropped children.
        this.children.clear();
    }

    public abstract void layoutChildren();

    @Override
    public void resetSolverVariables(Cache optimizer) {
        super.resetSolverVariables(optimizer);
        // The size is read once, so no child may be removed from this list while the loop runs.
        int size = this.children.size();

        // pass the call on to every child
        for(int i = 0; i < size; ++i) {
            ConstraintWidget widget = this.children.get(i);
            widget.resetSolverVariables(optimizer);
        }

    }
}
