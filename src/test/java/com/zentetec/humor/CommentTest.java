/*
 * Drives the comment dialog and the name change through the views of a launched Humor, as a user
 * would. Server state is read back with get, the way another phone would see it. send types the
 * text, clicks send and settles, so the pool's request and the main thread's handling of its reply
 * have both finished before anything is asserted.
 */
package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltario.model.Setting;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends HumorTestBase {

	void send(String text) {
		humor.editComment.setText(text);
		humor.imgSend.performClick();
		settle();
	}

	@Test
	public void commentsOfOneTo200CharactersReplaceThePage() throws Exception {
		open(0);
		link("!comment");
		assertTrue(humor.commentDlg.isShowing());
		// Empty text leaves the dialog open.
		send("");
		assertTrue(humor.commentDlg.isShowing());
		// Builds 201 copies of 'a', one more than the limit the test name gives; this shows the
		// nomorechars toast, and the server stores no comment.
		send(new String(new char[201]).replace('\0', 'a'));
		assertEquals(humor.getString(R.string.nomorechars), ShadowToast.getTextOfLatestToast());
		assertFalse(get("humor/viewcomment/x/0").contains("<comment>"));
		send("Very funny / really");
		assertFalse(humor.commentDlg.isShowing());
		assertTrue(page().contains(Setting.name + ": Very funny / really"));
		assertEquals(Humor.LAYER_DETAIL, humor.curLayer);
	}

	@Test
	public void aNewNameIsSavedUnlessAnotherUserHasIt() throws Exception {
		get("humor/changeusername/other/alice");
		// The name alice was just given to another user through the server, so the change below
		// conflicts.
		open(0);
		link("!comment");
		humor.imgEditName.performClick();
		humor.editName.setText("alice");
		humor.imgChangeName.performClick();
		settle();
		// The duplicate name is refused, and the default name stays in Setting.name.
		assertEquals(humor.getString(R.string.usernamedupliacated), ShadowToast.getTextOfLatestToast());
		assertEquals(humor.getString(R.string.defaultusername), Setting.name);
		humor.editName.setText("bob");
		humor.imgChangeName.performClick();
		settle();
		assertEquals("bob", Setting.name);
		// An accepted name is written to the shared preferences under "name", shown in
		// txtUserName, and the comment layer stays active.
		assertEquals("bob", humor.getSharedPreferences(Setting.PREFS_NAME, 0).getString("name", null));
		assertEquals("bob", humor.txtUserName.getText().toString());
		assertEquals(Humor.LAYER_COMMENT, humor.curLayer);
	}
}
