/*
 * Typed list of ClipMeta that ZhiyueModel.getAppClips fills and caches.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;

public class ClipMetaList extends ArrayList<ClipMeta> {
}
