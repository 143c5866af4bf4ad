// Stand-in for the Douyin open SDK (not served): a kind of shared media.
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
