/*
 * Binds the base CMS loading to the "layer_animation" type and adds a pause and resume pair around
 * the shared player. stopPlayer records whether playback was running before pausing it, so
 * resumePlayer resumes only playback that it stopped.
 */
package com.ixsatix.video.clip.edit.viewmodel.base

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

class VideoPagerFragmentViewModel(private val parent: EditViewModel) : BaseVideoCMSViewModel(parent, "layer_animation") {

  private var currentPlayState = false

  override fun getEditViewModel(): EditViewModel {
    return parent
  }

  //恢复播放状态
  fun resumePlayer(){
    if (currentPlayState)
      getEditViewModel().playerViewModel.resume()
      currentPlayState = false
  }

  //停止播放
  fun stopPlayer(){
    if (getEditViewModel().playerViewModel.isPlaying) {
      currentPlayState = true
      getEditViewModel().playerViewModel.pause()
    }else{
      currentPlayState = false
    }
  }

}
