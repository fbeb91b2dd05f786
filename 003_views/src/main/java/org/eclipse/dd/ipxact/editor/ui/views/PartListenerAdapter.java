package org.eclipse.dd.ipxact.editor.ui.views;

import org.eclipse.ui.IPartListener2;

/**
 * A part listener that does nothing: IPartListener2's methods all do nothing by default, so
 * subclasses override only the events they need.
 */
public class PartListenerAdapter implements IPartListener2 {
}
