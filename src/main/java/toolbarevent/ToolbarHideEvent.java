package toolbarevent;

/**
 * Posted on the EventBus when a panel opened over a tool panel hides the tool panel's toolbar.
 */
public class ToolbarHideEvent {
}
