/*
 * Loads one event by id and builds the list of rows for its detail page, which the view draws
 * twice: first with fixed rows, then again after related videos are added. getDetails clears the
 * shared resultList, shows loading and starts the event fetch. DetailItemSubscriber adds the fixed
 * rows, stores the event, sets the page title and only then starts the related-videos fetch with
 * the same id. Both subscribers put their subscriptions in disposables, which destroy clears.
 */
package net.lanlavia.app.newhome.details.discover

import io.reactivex.disposables.Disposable
import net.lanlavia.app.data.DataAccessor
import net.lanlavia.app.data.HttpErrorSubscriber
import net.lanlavia.app.data.model.EventData
import net.lanlavia.app.data.model.EventsList
import net.lanlavia.app.newhome.VideoDataObject
import net.lanlavia.app.newhome.details.VideoPlaybackPresenterImpl
import net.lanlavia.app.newhome.details.discover.HomeVideoDetailListItem.HomeVideoDetailListItemType

class HomeVideoDetailPresenterImpl(detailPage: HomeVideoDetailView, dataAccessor: DataAccessor) : VideoPlaybackPresenterImpl(detailPage, dataAccessor), HomeVideoDetailPresenter {
    companion object {
        var LOG_TAG: String = HomeVideoDetailPresenterImpl::class.java.name
    }

    /**
     * Returns an empty string until an event has been loaded.
     */
    override fun getItemTitle(): String = videoObj?.name ?: ""

    /**
     * Both subscribers add to this list, and only getDetails clears it, so related-video rows land
     * after the fixed rows.
     */
    var resultList = ArrayList<HomeVideoDetailListItem>()
    var videoObj: EventData? = null

    override fun getDetails(contentId: Int) {
        // Clearing first stops a repeated call from appending onto the rows of an earlier event.
        resultList.clear()
        detailPage.showLoading()
        dataAccessor.fetchEventById(contentId, DetailItemSubscriber(contentId))
    }

    override fun destroy() {
        // Drops the subscriptions that both subscribers collected in onSubscribe.
        disposables.clear()
    }

    /**
     * Only "LIVE" and "VOD" set a title; any other type, including the empty fallback, leaves the
     * title unchanged.
     */
    private fun setDetailPageTitle(type: String) {
        if ("LIVE" == type) {
            (detailPage as HomeVideoDetailView).setDetailPageTitle("live")
        } else if ("VOD" == type) {
            (detailPage as HomeVideoDetailView).setDetailPageTitle("video")
        }
    }

    /**
     * The id is kept so the related-videos request uses the same content id as the event request.
     */
    private inner class DetailItemSubscriber(var id: Int) : HttpErrorSubscriber<EventData>(){

        override fun onCommonError(e: Throwable) {
            detailPage.hideLoading()
            detailPage.showCommonError()
        }

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        /**
         * HTTP status failures go to showError, and all other failures go to showCommonError.
         */
        override fun onHttpError(code: Int) {
            detailPage.hideLoading()
            detailPage.showError()
        }

        override fun onNext(data: EventData) {
            handleDetails(data)
        }

        override fun onComplete() {
        }

        private fun handleDetails(data: EventData) {
            // The four fixed rows always come in this order, ahead of any related rows.
            resultList.add(HomeVideoDetailListItem(HomeVideoDetailListItemType.VIDEO_INFO))
            resultList.add(HomeVideoDetailListItem(HomeVideoDetailListItemType.SHARE_INFO))
            resultList.add(HomeVideoDetailListItem(HomeVideoDetailListItemType.DESCRIPTION))
            resultList.add(HomeVideoDetailListItem(HomeVideoDetailListItemType.SEPARATOR))
            videoObj = data
            setDetailPageTitle(videoObj?.type ?: "")
            detailPage.hideLoading()
            // The related fetch starts only after the first showDetails, so the page appears
            // without waiting for it.
            if (videoObj != null) {
                (detailPage as HomeVideoDetailView).showDetails(resultList, videoObj!!)
                // Related videos are appended to the list once the details are shown
                dataAccessor.fetchRelatedVideos(RelatedVideosSubscriber(), id)
            } else {
                detailPage.showError()
            }
        }
    }

    private inner class RelatedVideosSubscriber : HttpErrorSubscriber<EventsList>(){

        override fun onCommonError(e: Throwable) {
            detailPage.hideLoading()
            detailPage.showCommonError()
        }

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        /**
         * HTTP errors here are ignored, so the details already shown stay on screen.
         */
        override fun onHttpError(code: Int) {
        }

        override fun onNext(data: EventsList) {
            handleRelatedVideos(data)
        }

        private fun handleRelatedVideos(data: EventsList){
            // The section title is added only when there are items. For example, three items give
            // one title and three video rows, eight rows in all.
            if(data.items != null && data.items!!.size > 0){
                resultList.add(HomeVideoDetailListItem(HomeVideoDetailListItemType.RELATED_SECTION_TITLE))
            }
            for(videoObj: EventData in data.items ?: emptyList<EventData>()){
                val video = VideoDataObject(
                        videoObj.id.toString(),
                        videoObj.type,
                        videoObj.name,
                        videoObj.thumbnail,
                        videoObj.channel.name,
                        videoObj.channel.imageUrl,
                        videoObj.createdAt
                )
                // Duration and stereo mode are copied from the stream object onto the row's video.
                video.duration = videoObj.streamObj.duration
                video.stereoMode = videoObj.streamObj.stereoMode
                resultList.add(RelatedVideoItem(HomeVideoDetailListItemType.RELATED_VIDEO, video))
            }
            // Passes the whole list again, fixed rows included, so the view redraws everything.
            if (this@HomeVideoDetailPresenterImpl.videoObj != null) {
                (detailPage as HomeVideoDetailView).showDetails(resultList, videoObj!!)
            } else {
                detailPage.showError()
            }
        }
    }

}
