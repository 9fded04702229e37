/*
 * Renders an event thumbnail with overlays that depend on the event state: a preparing label and
 * loading indicator while preparing or processing, a progress wrapper while streaming, and a reset
 * counter when off air. Four observable fields drive the holder. Each change calls one update
 * method, and each method also runs once at construction. Loading progress is the exception: it
 * starts at 0 rather than the field's value. The shouldShowProgressToEnd flag links states, so
 * streaming that follows a preparing phase plays the bar to 100 and then fades the indicator out.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;

public class EventThumbnailViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.imageThumbnail)
  ImageView eventThumbnail;

  @BindView(R.id.liveProgressWrapper)
  ConstraintLayout progressWrapper;

  @BindView(R.id.progressIndicator)
  ConstraintLayout progressIndicator;

  @BindView(R.id.statePreparing)
  TextView preparingText;

  @BindView(R.id.loadingProgressText)
  TextView loadingProgressText;

  @BindView(R.id.loadingProgressBar)
  ProgressBar loadingProgressBar;

  @BindView(R.id.timeProgress)
  TextView timeProgressText;

  /**
   * PREPARING or PROCESSING sets this, and nothing here clears it. Later STREAMING updates still
   * check whether the bar is already at 100 before animating again.
   */
  private boolean shouldShowProgressToEnd = false;

  public EventThumbnailViewHolder(ViewGroup parent, ObservableField<EventData.EventState> stateObservable,
      ObservableField<String> timeProgressString,
      ObservableField<Integer> loadingProgressText,
      ObservableField<String> thumbnailUrl) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_event_thumbnail, parent, false));
    ButterKnife.bind(this, itemView);
    stateObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        updateViewBasedOnState(stateObservable.get());
      }
    });
    timeProgressString.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        updateProgressString(timeProgressString.get());
      }
    });
    // Here loadingProgressText is the constructor parameter, which shadows the TextView field of
    // the same name.
    loadingProgressText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        // Unboxing the Integer to int throws NullPointerException if the field is set to null.
        updateLoadingProgressWithAnimation(loadingProgressText.get());
      }
    });
    thumbnailUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        updateThumbnail(thumbnailUrl.get());
      }
    });
    updateViewBasedOnState(stateObservable.get());
    updateProgressString(timeProgressString.get());
    // This animates from the bar's present value down to 0 instead of using the field's value.
    updateLoadingProgressWithAnimation(0);
    updateThumbnail(thumbnailUrl.get());
  }

  /**
   * The bar and label jump to 0 without animating, so the next progress animation starts from 0.
   */
  private void resetLoadingProgress() {
    loadingProgressBar.setProgress(0);
    loadingProgressText.setText(itemView.getContext()
        .getString(R.string.live_event_loading_progress_text, 0));
  }

  private void showLoadingFinishedAnimation() {
    // The bar animates from wherever it is, for example 60, up to 100 over 500 ms. The label is
    // rewritten with each intermediate value.
    ObjectAnimator animator = ObjectAnimator.ofInt(loadingProgressBar, "progress", loadingProgressBar.getProgress(), 100);
    animator.setDuration(TimeUnit.MILLISECONDS.toMillis(500));

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        loadingProgressText.setText(itemView.getContext()
            .getString(R.string.live_event_loading_progress_text, (Integer) animation.getAnimatedValue()));
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      // The one-argument overload is delivered on all API levels, so the hide step runs everywhere.
      @Override
      public void onAnimationEnd(Animator animation) {
        // Two seconds after the bar reaches 100, the indicator fades to transparent over 300 ms.
        new Handler().postDelayed(() -> {
          progressIndicator.animate()
              .alpha(0f)
              .setDuration(300)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  progressIndicator.setVisibility(View.GONE);
                  // Alpha is restored after hiding, so the next time the indicator is made VISIBLE
                  // it appears opaque rather than invisible.
                  progressIndicator.setAlpha(1f);
                }
              });
        }, TimeUnit.SECONDS.toMillis(2));
      }
    });

    animator.start();
  }

  private void updateLoadingProgressWithAnimation(int progress) {
    // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0.
    if (progress < 0) {
      progress = 0;
    } else if (progress > 100) {
      progress = 100;
    }

    // Each call starts a new animator from the bar's current value, which may be mid-animation
    // from an earlier call.
    ObjectAnimator animator = ObjectAnimator.ofInt(loadingProgressBar, "progress", loadingProgressBar.getProgress(), progress);
    animator.setDuration(TimeUnit.MILLISECONDS.toMillis(500));

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        loadingProgressText.setText(itemView.getContext()
            .getString(R.string.live_event_loading_progress_text, (Integer) animation.getAnimatedValue()));
      }
    });
    animator.start();
  }

  private void updateProgressString(String progressString) {
    // A null or empty string hides the time label instead of showing it blank.
    if (TextUtils.isEmpty(progressString)) {
      timeProgressText.setVisibility(View.GONE);
    } else {
      timeProgressText.setVisibility(View.VISIBLE);
      timeProgressText.setText(progressString);
    }
  }

  private void updateThumbnail(String thumbnailUrl) {

    // fit sizes the image to the ImageView's measured bounds and centerCrop fills them, cropping
    // any overflow. The same placeholder drawable shows while loading and when loading fails.
    Picasso.with(itemView.getContext())
        .load(Uri.parse(thumbnailUrl))
        .fit()
        .centerCrop()
        .placeholder(R.drawable.placeholder_event_thumb)
        .error(R.drawable.placeholder_event_thumb)
        .into(eventThumbnail);
  }

  private void updateViewBasedOnState(EventData.EventState state) {
    // All three overlays are hidden first, so each state turns on only what it needs. Going from
    // PREPARING to OFF_AIR, for example, leaves all three hidden. A null state throws
    // NullPointerException at the switch below.
    preparingText.setVisibility(View.GONE);
    progressWrapper.setVisibility(View.GONE);
    progressIndicator.setVisibility(View.GONE);
    switch (state) {
      case PREPARING:
      case PROCESSING:
        progressIndicator.setVisibility(View.VISIBLE);
        preparingText.setVisibility(View.VISIBLE);
        shouldShowProgressToEnd = true;
        break;
      case STREAMING:
        progressWrapper.setVisibility(View.VISIBLE);
        // When progress is already 100, the indicator stays hidden and no finish animation plays.
        if (shouldShowProgressToEnd) {
          if (loadingProgressBar.getProgress() != 100) {
            progressIndicator.setVisibility(View.VISIBLE);
            showLoadingFinishedAnimation();
          }
        } else {
          // Without a preceding preparing or processing phase, streaming shows only the progress
          // wrapper.
          progressIndicator.setVisibility(View.GONE);
        }
        break;
      case OFF_AIR:
          // Off air shows no overlay and puts the bar back to 0, so later progress animations
          // begin from 0.
          resetLoadingProgress();
        break;
    }
  }
}
