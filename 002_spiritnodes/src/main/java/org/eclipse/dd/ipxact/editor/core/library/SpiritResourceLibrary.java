package org.eclipse.dd.ipxact.editor.core.library;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dd.ipxact.editor.core.document.Vlnv;

/**
 * The workbench's library: the IP-XACT files of the open workspace projects and of the folders in
 * the libraryPath preference, kept up to date with both.
 */
public class SpiritResourceLibrary extends SpiritLibrary {

	/** the preference node of the core bundle */
	public static final String PLUGIN_ID = "org.eclipse.dd.ipxact.editor.core"; //$NON-NLS-1$

	/** folders joined by the path separator */
	public static final String LIBRARY_PATH = "libraryPath"; //$NON-NLS-1$

	private static SpiritResourceLibrary defaultLibrary;

	private final ReentrantLock updateLock = new ReentrantLock();
	private final List<IModelChangeListener> listeners = new CopyOnWriteArrayList<IModelChangeListener>();
	private final ComponentGroupNode root = new ComponentGroupNode(4, "", null); //$NON-NLS-1$
	private final Map<Vlnv, ComponentNode> nodes = new HashMap<Vlnv, ComponentNode>();

	/**
	 * @return the workbench's library, created and loaded on first use
	 */
	public static synchronized SpiritResourceLibrary getDefault() {
		if (defaultLibrary == null) {
			defaultLibrary = new SpiritResourceLibrary();
			ResourcesPlugin.getWorkspace().addResourceChangeListener(defaultLibrary::resourceChanged,
					IResourceChangeEvent.POST_CHANGE);
			InstanceScope.INSTANCE.getNode(PLUGIN_ID).addPreferenceChangeListener(event -> {
				if (LIBRARY_PATH.equals(event.getKey()))
					defaultLibrary.update(true, null, null);
			});
			defaultLibrary.update(true, null, null);
		}
		return defaultLibrary;
	}

	public void addListener(IModelChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IModelChangeListener listener) {
		listeners.remove(listener);
	}

	/** holds off updates until unlockUpdates */
	public void lockUpdates() {
		updateLock.lock();
	}

	public void unlockUpdates() {
		updateLock.unlock();
	}

	/** @return the whole library, a group of type 4 */
	public ComponentGroupNode getRoot() {
		return root;
	}

	/** @return the tree node of a VLNV, or null */
	public ComponentNode getNode(Vlnv vlnv) {
		return nodes.get(vlnv);
	}

	public FileDetails getFileDetailsForFile(File file) {
		File absolute = file.getAbsoluteFile();
		for (FileDetails details : files) {
			if (details.getFile().equals(absolute))
				return details;
		}
		return null;
	}

	public Vlnv getVlnvForFile(File file) {
		FileDetails details = getFileDetailsForFile(file);
		return details == null ? null : details.getVlnv();
	}

	/**
	 * Adds the file, in place of what the library held for it, with its tree node, or tells the
	 * listeners it duplicates a VLNV.
	 */
	@Override
	public FileDetails add(File file) {
		lockUpdates();
		try {
			remove(file);
			FileDetails details = super.add(file);
			if (details != null && details.getVlnv() != null) {
				FileDetails primary = getFileDetails(details.getVlnv());
				if (primary == details) {
					addNode(details);
				} else {
					for (IModelChangeListener listener : listeners)
						listener.duplicateAdded(details, primary);
				}
			}
			return details;
		} finally {
			unlockUpdates();
		}
	}

	/**
	 * Removes the file; a file that held the same VLNV takes its place.
	 */
	public void remove(File file) {
		lockUpdates();
		try {
			FileDetails details = getFileDetailsForFile(file);
			if (details == null)
				return;
			boolean wasPrimary = details.getVlnv() != null && getFileDetails(details.getVlnv()) == details;
			files.remove(details);
			if (details.getVlnv() == null)
				return;
			FileDetails primary = getFileDetails(details.getVlnv());
			if (wasPrimary)
				removeNode(details.getVlnv());
			if (primary == null)
				return;
			if (wasPrimary)
				addNode(primary);
			for (IModelChangeListener listener : listeners) {
				if (wasPrimary)
					listener.duplicateRemoved(primary, details);
				else
					listener.duplicateRemoved(details, primary);
			}
		} finally {
			unlockUpdates();
		}
	}

	private void addNode(FileDetails details) {
		Vlnv vlnv = details.getVlnv();
		ComponentGroupNode name = root.getGroup(vlnv.getVendor()).getGroup(vlnv.getLibrary()).getGroup(vlnv.getName());
		ComponentNode node = new ComponentNode(vlnv.getVersion(), name, details);
		name.children.put(vlnv.getVersion(), node);
		nodes.put(vlnv, node);
	}

	private void removeNode(Vlnv vlnv) {
		LibraryNode node = nodes.remove(vlnv);
		// drop the groups that are left empty
		while (node.getParent() != null) {
			node.getParent().children.remove(node.getContent());
			node = node.getParent();
			if (node.hasChildren())
				break;
		}
	}

	/**
	 * Removes and adds the files in a job, outside the workspace's notification; a reload loads the
	 * open projects and the libraryPath folders anew.
	 */
	void update(final boolean reload, final List<File> removed, final List<File> added) {
		Job.create("Updating the IP-XACT library", monitor -> { //$NON-NLS-1$
			lockUpdates();
			try {
				if (reload) {
					for (FileDetails details : new ArrayList<FileDetails>(files))
						remove(details.getFile());
					for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
						if (project.isOpen() && project.getLocation() != null)
							load(project.getLocation().toFile());
					}
					String libraryPath = InstanceScope.INSTANCE.getNode(PLUGIN_ID).get(LIBRARY_PATH, ""); //$NON-NLS-1$
					for (String folder : libraryPath.split(File.pathSeparator)) {
						if (!folder.isEmpty())
							load(new File(folder));
					}
				} else {
					for (File file : removed)
						remove(file);
					for (File file : added)
						add(file);
				}
			} finally {
				unlockUpdates();
			}
			fireModelChanged();
		}).schedule();
	}

	public void fireModelChanged() {
		for (IModelChangeListener listener : listeners)
			listener.modelChanged();
	}

	private void resourceChanged(IResourceChangeEvent event) {
		final List<File> removed = new ArrayList<File>();
		final List<File> added = new ArrayList<File>();
		final boolean[] reload = { false };
		try {
			event.getDelta().accept(delta -> {
				IResource resource = delta.getResource();
				if (resource.getType() == IResource.PROJECT
						&& (delta.getKind() != IResourceDelta.CHANGED || (delta.getFlags() & IResourceDelta.OPEN) != 0)) {
					reload[0] = true;
					return false;
				}
				IPath location = resource.getLocation();
				if (resource.getType() != IResource.FILE || location == null)
					return true;
				File file = location.toFile();
				if (delta.getKind() == IResourceDelta.REMOVED) {
					removed.add(file);
				} else if (delta.getKind() == IResourceDelta.ADDED
						|| (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.REPLACED)) != 0) {
					added.add(file);
				}
				return true;
			});
		} catch (CoreException e) {
			reload[0] = true;
		}
		if (reload[0] || !removed.isEmpty() || !added.isEmpty())
			update(reload[0], removed, added);
	}
}
