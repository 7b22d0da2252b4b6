/*
 * Opens the comment list for goods 1001. One test taps the oldest seeded comment and checks that
 * its detail page shows the text, the follow-up, the picture counter and the goods name. The other
 * asks for more comments than exist and expects the no-data toast. open() waits until all three
 * seeded comments are loaded, so both tests start from a full list.
 */
package com.melneria.smallbee.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.AllCommentActivity;
import com.melneria.smallbee.ui.activity.CommentDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends AppTestBase {

    private AllCommentActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("to_goodsId", "1001");
        AllCommentActivity activity = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_allcomment);
        // Comments load asynchronously; three is the seeded count for this goods id.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void commentsPageAndDetailShowASeededComment() throws Exception {
        AllCommentActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_allcomment);
        // A measure and layout pass creates the row views, so getChildAt can reach the third row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Newest first: the oldest seeded comment, with pictures and a follow-up, is the last.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());

        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        // The detail screen fills in after its own request; the test waits for the goods name
        // before reading any field.
        waitFor(() -> !((TextView) detail.findViewById(R.id.tv_xggoodsname)).getText().toString().isEmpty());
        assertEquals("小鱼妈妈", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("宝宝很爱喝，不上火，物流也很快。", ((TextView) detail.findViewById(R.id.tv_pjcontent)).getText().toString());
        assertEquals("喝了两周，宝宝长得很好，还会回购。", ((TextView) detail.findViewById(R.id.tv_appendpjcontent)).getText().toString());
        // The banner counter reads one of two, for the oldest comment's two pictures.
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.tv_banpos)).getText().toString());
        assertEquals("爱他美 婴儿配方奶粉 1段 800g", ((TextView) detail.findViewById(R.id.tv_xggoodsname)).getText().toString());
    }

    @Test
    public void loadingMoreThanThereIsTellsSo() throws Exception {
        AllCommentActivity activity = open();
        ((SmartRefreshLayout) activity.findViewById(R.id.commentall_refreshLayout)).autoLoadMore();
        waitFor(() -> activity.getString(R.string.logistics_no_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
