package app.ui.widget;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class WidgetContainer extends ConstraintWidget{

    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public void addChild(ConstraintWidget widget) {
        // Any non-null M() of the widget must be a WidgetContainer, or the detach step below
        // throws ClassCastException.
        this.children.add(widget);
        // detach the widget from its previous container
        if (widget.M() != null) {
            ((WidgetContainer)widget.M()).removeChild(widget);
        }

        widget.g1(this);
    }

    @Override
    public void v0() {
        this.children.clear();
        super.v0();
    }

    public ArrayList getChildren() {
        // Returns the live list, not a copy, so changes made by callers change this container's
        // children.
        return this.children;
    }

    public void removeChild(ConstraintWidget widget) {
        this.children.remove(widget);
        widget.v0();
    }

    public void clearChildren() {
        // Unlike removeChild, this calls no v0() on the dropped children.
        this.children.clear();
    }

    public abstract void layoutChildren();

    @Override
    public void z0(androidx.constraintlayout.core.c_2 optimizer) {
        super.z0(optimizer);
        // The size is read once, so no child may be removed from this list while the loop runs.
        int size = this.children.size();

        // pass the call on to every child
        for(int i = 0; i < size; ++i) {
            ConstraintWidget widget = (ConstraintWidget)this.children.get(i);
            widget.z0(optimizer);
        }

    }
}
