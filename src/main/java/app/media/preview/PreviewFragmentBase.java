/*
 * Shared base for the audio and video preview dialogs that wires them into a Hilt-style component.
 * The variant chosen at construction picks the audio or video path in every override, though both
 * paths run the same steps apart from the injector and fragment types they cast to. On attach the
 * fragment wraps its context in a ComponentContext once, then injects one time through the lazily
 * built ComponentHolder. getContext and onGetLayoutInflater hand out ComponentContext wrappers
 * instead of the raw context, and the view-model factory is wrapped as well.
 */
package app.media.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.injection.ComponentContext;
import app.injection.ComponentHolder;
import app.injection.api.ComponentOwner;
import app.injection.factory.BundleBuilder;
import androidx.fragment.app.DialogFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import secret.calculator.vault.ui.previews.AudioPreview;
import secret.calculator.vault.ui.previews.VideoPreview;

public abstract class PreviewFragmentBase extends DialogFragment implements ComponentOwner {
   /**
    * Volatile so the unlocked first check in getComponent sees a fully published holder from
    * another thread.
    */
   public volatile ComponentHolder component;
   /**
    * Set from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
    * even after the base context is gone.
    */
   public boolean contextFallback;
   public ComponentContext componentManager;
   /**
    * Shared by both onAttach overloads, so injection runs at most once per instance, whichever
    * overload comes first.
    */
   public boolean injected;
   /**
    * Monitor for creating component; it is built in the constructor before any getComponent call
    * can use it.
    */
   public final Object lock;
   // 0 for the audio preview, any other value for the video preview.
   public final int variant;

   public PreviewFragmentBase(int variant) {
      super();
      this.variant = variant;
      // Both branches do the same work, so the variant only matters in the later overrides.
      switch(variant) {
      case 1:
         this.lock = new Object();
         this.injected = false;
         break;
      default:
         this.lock = new Object();
         this.injected = false;
      }

   }

   @Override
   public final Object getComponent() {
      switch(this.variant) {
      case 0:
         // Created lazily with double-checked locking.
         if(this.component == null) {
            synchronized(this.lock) {
               if(this.component == null) {
                  this.component = new ComponentHolder(this);
               }
            }
         }
         break;
      default:
         if(this.component == null) {
            synchronized(this.lock) {
               if(this.component == null) {
                  this.component = new ComponentHolder(this);
               }
            }
         }
      }

      // Delegates to the holder, which is created on the first call and reused afterwards.
      return this.component.getComponent();
   }

   @Override
   public final Context getContext() {
      ComponentContext wrapper = null;
      switch(this.variant) {
      case 0:
         // Before attach, or after detach when the fallback flag is false, there is no base
         // context and null is returned instead of a wrapper.
         if(super.getContext() == null && !this.contextFallback) {
            return null;
         }

         this.ensureAudioComponent();
         wrapper = this.componentManager;
         break;
      default:
         if(super.getContext() == null && !this.contextFallback) {
            return null;
         }

         this.ensureVideoComponent();
         wrapper = this.componentManager;
      }

      return wrapper;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      switch(this.variant) {
      case 0:
         // Either way the superclass factory is passed to BundleBuilder.createViewModelFactory and
         // the result is used in its place.
         return BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
      default:
         return BundleBuilder.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
      }
   }

   // Wraps the fragment's context once it is first needed.
   public void ensureAudioComponent() {
      // The wrapper is built only once, so a second attach reuses it; onAttach(Activity) relies on
      // this to compare the earlier activity with the new one.
      if(this.componentManager == null) {
         Context context = super.getContext();
         this.componentManager = new ComponentContext(context, this);
         this.contextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public void ensureVideoComponent() {
      if(this.componentManager == null) {
         Context context = super.getContext();
         this.componentManager = new ComponentContext(context, this);
         this.contextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final void onAttach(Context context) {
      switch(this.variant) {
      case 0:
         super.onAttach(context);
         this.ensureAudioComponent();
         if(!this.injected) {
            this.injected = true;
            // Injection only checks the component and this fragment's type.
            AudioPreviewInjector injector = (AudioPreviewInjector)this.getComponent();
            AudioPreview preview = (AudioPreview)this;
            injector.getClass();
         }
         break;
      default:
         super.onAttach(context);
         this.ensureVideoComponent();
         if(!this.injected) {
            this.injected = true;
            VideoPreviewInjector injector = (VideoPreviewInjector)this.getComponent();
            VideoPreview preview = (VideoPreview)this;
            injector.getClass();
         }
      }

   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater;
      LayoutInflater cloned;
      switch(this.variant) {
      case 0:
         inflater = super.onGetLayoutInflater(savedInstanceState);
         // A new wrapper around the inflater is made on every call, so inflated views get the
         // component-aware context rather than the plain one.
         cloned = inflater.cloneInContext(new ComponentContext(inflater, this));
         break;
      default:
         inflater = super.onGetLayoutInflater(savedInstanceState);
         cloned = inflater.cloneInContext(new ComponentContext(inflater, this));
      }

      return cloned;
   }

   @Override
   public final void onAttach(Activity activity) {
      switch(this.variant) {
      case 0:
         super.onAttach(activity);
         ComponentContext current = this.componentManager;
         boolean sameActivity;
         if(current != null) {
            // Passes only if the activity found behind the existing wrapper is the one now
            // attaching; a first attach, with no wrapper yet, always passes.
            sameActivity = ComponentHolder.findActivity(current) == activity;
         } else {
            sameActivity = true;
         }

         // Runs before ensureAudioComponent, so a fragment re-attached to a different activity is
         // rejected here instead of reusing the old wrapper.
         Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
         this.ensureAudioComponent();
         if(!this.injected) {
            this.injected = true;
            AudioPreviewInjector injector = (AudioPreviewInjector)this.getComponent();
            AudioPreview preview = (AudioPreview)this;
            injector.getClass();
         }
         break;
      default:
         super.onAttach(activity);
         ComponentContext existing = this.componentManager;
         boolean matches;
         if(existing != null) {
            matches = ComponentHolder.findActivity(existing) == activity;
         } else {
            matches = true;
         }

         Preconditions.checkState(matches, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
         this.ensureVideoComponent();
         if(!this.injected) {
            this.injected = true;
            VideoPreviewInjector injector = (VideoPreviewInjector)this.getComponent();
            VideoPreview preview = (VideoPreview)this;
            injector.getClass();
         }
      }

   }
}
