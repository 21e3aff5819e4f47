/*
 * Gives six kinds of screen fragment the same Hilt-style dependency wiring; only the inject method
 * and injector type change per kind, and every other branch of each switch is identical. On attach
 * the base fragment attaches first, then an inject method builds the FragmentComponentManager once
 * from the base context, and a one-time guard fetches the generated component through a
 * ComponentHolder created lazily under a lock. getContext hands out that manager as the fragment's
 * context, onGetLayoutInflater clones the inflater around a fresh manager, and the view-model
 * factory wraps the default one. Because getContext must return the manager, it builds it on
 * demand if no attach has yet.
 */
package app.media.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.injection.api.ComponentOwner;
import app.injection.factory.BundleBuilder;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import app.injection.ComponentHolder;
import injection.FragmentComponentManager;

import secret.calculator.vault.ui.previews.ImagePreview;
import secret.calculator.vault.ui.vault.locked.audios.LockedAudiosScreen;
import secret.calculator.vault.ui.vault.locked.documents.LockedDocumentsScreen;
import secret.calculator.vault.ui.vault.locked.filess.LockedFilesScreen;
import secret.calculator.vault.ui.vault.locked.images.VelriTixScreen;
import secret.calculator.vault.ui.vault.locked.videos.CydeLinScreen;

// kind selects the screen served: 0 image preview, 1 audios, 2 documents, 3 files, 4 images, otherwise videos.
public abstract class InjectedFragment extends Fragment implements ComponentOwner {
    /**
     * Volatile so that a thread seeing a non-null holder in the unlocked first check also sees it
     * fully built; it is assigned only inside the synchronized block.
     */
    public volatile ComponentHolder component;
    /**
     * Monitor for creating the holder; each instance makes its own, so two fragments never block
     * each other here.
     */
    public final Object lock;
    /**
     * Set true by the first attach that reaches the injector lookup, so a later attach of the same
     * instance skips it.
     */
    public boolean injected;
    /**
     * Fixed at construction; every switch below treats 0 to 4 as their own cases and any other
     * value, negative included, as the default branch.
     */
    public final int kind;
    /**
     * Copied from FragmentGetContextFix when the manager is first built; while it is true,
     * getContext keeps returning the manager even when the base context is null.
     */
    public boolean contextFixNeeded = false;
    /**
     * Built by whichever inject method runs first and reused afterwards; onAttach(Activity)
     * compares the activity it unwraps to with a newly given one.
     */
    public FragmentComponentManager componentManager;

    public InjectedFragment(int kind) {
        this.kind = kind;
        // Every branch makes the same two assignments, so kind changes nothing here; kind 9, for
        // example, ends up exactly like kind 2.
        switch (kind) {
            case 0:
                this.lock = new Object();
                this.injected = false;
                break;
            case 1:
                this.lock = new Object();
                this.injected = false;
                break;
            case 2:
                this.lock = new Object();
                this.injected = false;
                break;
            case 3:
                this.lock = new Object();
                this.injected = false;
                break;
            case 4:
                this.lock = new Object();
                this.injected = false;
                break;
            default:
                this.lock = new Object();
                this.injected = false;
                break;
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the holder exists, and the inner
     * test stops two racing threads from each building a holder.
     */
    private final Object lazyComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new ComponentHolder(this);
                }
            }
        }
        // The field is read again after the lock, so a holder built by another thread is the one
        // used.
        return this.component.generatedComponent();
    }

    /**
     * Same steps as lazyComponent; generatedComponent calls it only for kind 4, as it calls
     * lazyComponent only for kind 3.
     */
    private final Object lazyComponentAlt() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new ComponentHolder(this);
                }
            }
        }
        return this.component.generatedComponent();
    }

    @Override
    public final Object generatedComponent() {
        // All branches run the same lazy-creation steps on the shared component field; kinds 3 and
        // 4 merely route them through the private helpers.
        return switch (this.kind) {
            case 0 -> {
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                yield this.component.generatedComponent();
            }
            case 1 -> {
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                yield this.component.generatedComponent();
            }
            case 2 -> {
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                yield this.component.generatedComponent();
            }
            case 3 -> this.lazyComponent();
            case 4 -> this.lazyComponentAlt();
            default -> {
                if (this.component == null) {
                    synchronized (this.lock) {
                        if (this.component == null) {
                            this.component = new ComponentHolder(this);
                        }
                    }
                }
                yield this.component.generatedComponent();
            }
        };
    }

    /**
     * Returns the component manager rather than the host's context, so anything reaching this
     * fragment's context gets that wrapper.
     */
    @Override
    public final Context getContext() {
        return switch (this.kind) {
            case 0 -> {
                // Before the first attach the base context is null and the flag is still false,
                // since it is set only when the manager is built, so null comes back; after a
                // detach, null returns only if the flag was read as false.
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                // Builds the manager if no attach has done so yet; on later calls it does nothing.
                this.injectPreview();
                yield this.componentManager;
            }
            case 1 -> {
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                this.injectAudios();
                yield this.componentManager;
            }
            case 2 -> {
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                this.injectDocuments();
                yield this.componentManager;
            }
            case 3 -> {
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                this.injectFiles();
                yield this.componentManager;
            }
            case 4 -> {
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                this.injectImages();
                yield this.componentManager;
            }
            default -> {
                if (super.getContext() == null && !this.contextFixNeeded) {
                    yield null;
                }
                this.injectVideos();
                yield this.componentManager;
            }
        };
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // All six branches make the same call: the fragment's own default factory is passed to
        // BundleBuilder together with this fragment, and its result is used for view models.
        return switch (this.kind) {
            case 0 -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            case 1 -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            case 2 -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            case 3 -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            case 4 -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
            default -> BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        };
    }

    /**
     * Uses super.getContext() rather than this class's getContext, because the override calls back
     * into these inject methods and would recurse while the manager is still null.
     */
    public void injectVideos() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            // Read once, from the same base context the manager wraps; nothing in this class
            // updates the flag afterwards.
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same body as injectVideos; kind 0 reaches it from both onAttach overloads and from
     * getContext.
     */
    public void injectPreview() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The base attach runs first so super.getContext() is set when the inject method builds the
     * manager. When the host has an activity, AndroidX's Fragment.onAttach(Context) also calls
     * onAttach(Activity) below, so the check and injection may already be done here; the injected
     * flag and the null test in the inject methods then make this repeat do nothing.
     */
    @Override
    public final void onAttach(Context context) {
        switch (this.kind) {
            case 0:
                super.onAttach(context);
                this.injectPreview();
                if (!this.injected) {
                    this.injected = true;
                    // Fetching the component here forces the ComponentHolder to be created during
                    // the first attach.
                    ImagePreviewInjector injector = (ImagePreviewInjector) this.generatedComponent();
                    ((ImagePreview) this).getClass();
                }
                break;
            case 1:
                super.onAttach(context);
                this.injectAudios();
                if (!this.injected) {
                    this.injected = true;
                    audios.AudiosInjector injector = (audios.AudiosInjector) this.generatedComponent();
                    ((LockedAudiosScreen) this).getClass();
                }
                break;
            case 2:
                super.onAttach(context);
                this.injectDocuments();
                if (!this.injected) {
                    this.injected = true;
                    documents.DocumentsInjector injector = (documents.DocumentsInjector) this.generatedComponent();
                    ((LockedDocumentsScreen) this).getClass();
                }
                break;
            case 3:
                super.onAttach(context);
                this.injectFiles();
                if (!this.injected) {
                    this.injected = true;
                    files.FilesInjector injector = (files.FilesInjector) this.generatedComponent();
                    ((LockedFilesScreen) this).getClass();
                }
                break;
            case 4:
                super.onAttach(context);
                this.injectImages();
                if (!this.injected) {
                    this.injected = true;
                    images.ImagesInjector injector = (images.ImagesInjector) this.generatedComponent();
                    ((VelriTixScreen) this).getClass();
                }
                break;
            default:
                super.onAttach(context);
                this.injectVideos();
                if (!this.injected) {
                    this.injected = true;
                    videos.VideosInjector injector = (videos.VideosInjector) this.generatedComponent();
                    ((CydeLinScreen) this).getClass();
                }
                break;
        }
    }

    /**
     * Each call wraps the base inflater in a new FragmentComponentManager and clones the inflater
     * around it, so views inflated by this fragment get that wrapper as their context; unlike
     * componentManager it is never cached.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        return switch (this.kind) {
            case 0 -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
            case 1 -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
            case 2 -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
            case 3 -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
            case 4 -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
            default -> {
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                yield inflater.cloneInContext(new FragmentComponentManager(inflater, this));
            }
        };
    }

    /**
     * Same one-time manager setup as injectVideos, used by kind 1.
     */
    public void injectAudios() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same one-time manager setup, used by kind 2.
     */
    public void injectDocuments() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same one-time manager setup, used by kind 3.
     */
    public void injectFiles() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Same one-time manager setup, used by kind 4.
     */
    public void injectImages() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentComponentManager(super.getContext(), this);
            this.contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Runs the same steps as onAttach(Context), plus a guard against reattaching to a different
     * activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        switch (this.kind) {
            case 0:
                super.onAttach(activity);
                FragmentComponentManager manager = this.componentManager;
                // The manager is read before the inject call, so it is the one left by an earlier
                // attach: the first attach sees null and passes, while attaching to activity A and
                // later to B finds a manager that unwraps to A, and checkState fails with the
                // message shown.
                Preconditions.checkState(manager == null || ComponentHolder.unwrapActivity(manager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectPreview();
                if (!this.injected) {
                    this.injected = true;
                    ImagePreviewInjector injector = (ImagePreviewInjector) this.generatedComponent();
                    ((ImagePreview) this).getClass();
                }
                break;
            case 1:
                super.onAttach(activity);
                FragmentComponentManager audiosManager = this.componentManager;
                Preconditions.checkState(audiosManager == null || ComponentHolder.unwrapActivity(audiosManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectAudios();
                if (!this.injected) {
                    this.injected = true;
                    audios.AudiosInjector injector = (audios.AudiosInjector) this.generatedComponent();
                    ((LockedAudiosScreen) this).getClass();
                }
                break;
            case 2:
                super.onAttach(activity);
                FragmentComponentManager documentsManager = this.componentManager;
                Preconditions.checkState(documentsManager == null || ComponentHolder.unwrapActivity(documentsManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectDocuments();
                if (!this.injected) {
                    this.injected = true;
                    documents.DocumentsInjector injector = (documents.DocumentsInjector) this.generatedComponent();
                    ((LockedDocumentsScreen) this).getClass();
                }
                break;
            case 3:
                super.onAttach(activity);
                FragmentComponentManager filesManager = this.componentManager;
                Preconditions.checkState(filesManager == null || ComponentHolder.unwrapActivity(filesManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectFiles();
                if (!this.injected) {
                    this.injected = true;
                    files.FilesInjector injector = (files.FilesInjector) this.generatedComponent();
                    ((LockedFilesScreen) this).getClass();
                }
                break;
            case 4:
                super.onAttach(activity);
                FragmentComponentManager imagesManager = this.componentManager;
                Preconditions.checkState(imagesManager == null || ComponentHolder.unwrapActivity(imagesManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectImages();
                if (!this.injected) {
                    this.injected = true;
                    images.ImagesInjector injector = (images.ImagesInjector) this.generatedComponent();
                    ((VelriTixScreen) this).getClass();
                }
                break;
            default:
                super.onAttach(activity);
                FragmentComponentManager videosManager = this.componentManager;
                Preconditions.checkState(videosManager == null || ComponentHolder.unwrapActivity(videosManager) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                this.injectVideos();
                if (!this.injected) {
                    this.injected = true;
                    videos.VideosInjector injector = (videos.VideosInjector) this.generatedComponent();
                    ((CydeLinScreen) this).getClass();
                }
                break;
        }
    }
}
