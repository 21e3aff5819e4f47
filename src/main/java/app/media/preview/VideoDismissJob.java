/*
 * Coroutine body that closes the video preview in three steps: it dismisses the dialog if there is
 * one, navigates up when a NavController is found for the preview, and finally dismisses the
 * preview itself. Each run works on a fresh copy made by create from the same dialog and preview.
 */
package app.media.preview;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.navigation.NavController;
import app.logging.AppLogger;
import com.bumptech.glide.UiUtils;
import secret.calculator.vault.ui.previews.VideoPreview;

public final class VideoDismissJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Dialog dialog;
   public final VideoPreview preview;

   public VideoDismissJob(Dialog dialog, VideoPreview preview, Continuation continuation) {
      super(2, continuation);
      this.dialog = dialog;
      this.preview = preview;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new VideoDismissJob(this.dialog, this.preview, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((VideoDismissJob)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppLogger.throwOnFailure(result);
      Dialog dialog = this.dialog;
      // The dialog is optional, and null skips this step.
      if (dialog != null) {
         dialog.dismiss();
      }

      VideoPreview preview = this.preview;
      NavController navigation = UiUtils.navController(preview);
      // Navigation is attempted only when UiUtils.navController returned a controller, and always
      // before the fragment is dismissed.
      if (navigation != null) {
         navigation.navigateUp();
      }

      // There is no null check here, so preview must be set.
      preview.dismiss();
      return Unit.INSTANCE;
   }
}
