package org.eclipse.dd.ipxact.editor.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the views' bundle: its icons and its log.
 */
public class SpiritUiPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.dd.ipxact.editor.ui"; //$NON-NLS-1$

	private static SpiritUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SpiritUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the descriptor of an image of the icons folder
	 */
	public static ImageDescriptor getImageDescriptor(String name) {
		return ResourceLocator.imageDescriptorFromBundle(PLUGIN_ID, "icons/" + name).orElse(null); //$NON-NLS-1$
	}

	/**
	 * @return the image of the icons folder, shared through the registry; null for a null key
	 */
	public static Image getImage(String key) {
		if (key == null)
			return null;
		ImageRegistry registry = getDefault().getImageRegistry();
		if (registry.getDescriptor(key) == null)
			registry.put(key, getImageDescriptor(key));
		return registry.get(key);
	}

	public static void logError(Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
