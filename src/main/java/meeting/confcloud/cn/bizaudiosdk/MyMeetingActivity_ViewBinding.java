/*
 * ButterKnife binding for MyMeetingActivity: it finds the three button views, stores them in the
 * activity's fields and attaches click listeners that call the activity's handlers. It keeps its
 * own reference to each view so unbind can detach the listeners and clear both sets of references.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyMeetingActivity_ViewBinding implements Unbinder {
  private MyMeetingActivity target;

  private View audienceButtonView;
  private View commentButtonView;
  private View startLiveStreamButtonView;

  public MyMeetingActivity_ViewBinding(MyMeetingActivity target) {
    // With no explicit root, views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyMeetingActivity_ViewBinding(final MyMeetingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, or if the view is not a TextView; the
    // description string names the field and method in that error.
    target.buttonAudience = Utils.castView(view = Utils.findRequiredView(source, R.id.buttonAudience, "field 'buttonAudience' and method 'onAudienceButtonClick'"), R.id.buttonAudience, "field 'buttonAudience'", TextView.class);
    audienceButtonView = view;
    // Debouncing listener, so several taps in quick succession trigger the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudienceButtonClick();
      }
    });
    target.buttonComment = Utils.castView(view = Utils.findRequiredView(source, R.id.buttonComment, "field 'buttonComment' and method 'onCommentButtonClick'"), R.id.buttonComment, "field 'buttonComment'", TextView.class);
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentButtonClick();
      }
    });
    target.buttonStartLiveStream = Utils.castView(view = Utils.findRequiredView(source, R.id.buttonStartLiveStream, "field 'buttonStartLiveStream' and method 'onStartLiveStreamButtonClick'"), R.id.buttonStartLiveStream, "field 'buttonStartLiveStream'", TextView.class);
    startLiveStreamButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartLiveStreamButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyMeetingActivity target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAudience = null;
    target.buttonComment = null;
    target.buttonStartLiveStream = null;

    // Listeners are removed before the references are dropped, so a leftover view can no longer
    // call back into the activity.
    audienceButtonView.setOnClickListener(null);
    audienceButtonView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    startLiveStreamButtonView.setOnClickListener(null);
    startLiveStreamButtonView = null;
  }
}
