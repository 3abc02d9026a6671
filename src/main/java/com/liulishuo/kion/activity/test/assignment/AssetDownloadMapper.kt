/*
 * Collects the media files of a list of activities, downloads them, and turns the downloader's
 * progress values into page states. apply is the entry point that RxJava calls: it passes the list
 * to mapActivityAssets, which builds (url, filename) pairs from each activity's audios and
 * pictures. The mapper then maps each value from ResourceDownloader.download to a downloading
 * state with a percentage, or to the downloaded state that carries the assignment response given
 * to the constructor.
 */
package com.liulishuo.kion.activity.test.assignment

import com.liulishuo.kion.data.server.subject.ActivityContentAssert
import com.liulishuo.kion.data.server.subject.ActivityData
import com.liulishuo.kion.data.server.subject.AssignmentResponse
import com.liulishuo.kion.download.ResourceDownloader
import com.liulishuo.kion.resource.ImageUrlResolver
import com.liulishuo.kion.statemodel.SubjectProcessStateModel
import com.liulishuo.kion.util.LogUtil
import io.reactivex.Observable
import io.reactivex.functions.Function

class AssetDownloadMapper(private val assignmentResponse: AssignmentResponse): Function<List<ActivityData>?, Observable<SubjectProcessStateModel>> {

    override fun apply(activities: List<ActivityData>?): Observable<SubjectProcessStateModel> {
        // The list must not be null; `!!` throws otherwise, and inside an RxJava operator that
        // throw reaches the subscriber as an error.
        return mapActivityAssets(activities!!)
    }

    private fun mapActivityAssets(activities: List<ActivityData>): Observable<SubjectProcessStateModel> {
        val resourceUrlList = mutableListOf<Pair<String?, String?>>()
        val assetList = mutableListOf<ActivityContentAssert?>()
        activities.forEach {
            // An activity without content or asset adds no download entries, but its null asset is
            // still added to assetList.
            val asset = it.content?.asset
            asset?.audios?.let {
                for (subAsset in it) {
                    resourceUrlList.add(subAsset.url to subAsset.filename)
                }
            }
            asset?.pictures?.let {
                for (subAsset in it) {
                    // Picture urls go through ImageUrlResolver first, while audio urls are used as
                    // they are.
                    resourceUrlList.add(ImageUrlResolver.resolve(subAsset.url) to subAsset.filename)
                }
            }
            assetList.add(asset)
        }
        LogUtil.e("lll download size = ${resourceUrlList.size}, resourceUrlList = $resourceUrlList")
        return ResourceDownloader.download(resourceUrlList, false)
                .map {
                    // A negative value from the downloader marks the end of the download; any
                    // other value counts resources still left.
                    if (it < 0) {
                        SubjectProcessStateModel.DownloadedSubjectPage(assignmentResponse)
                    } else {
                        val totalSize = resourceUrlList.size
                        // progress in percent from the count of resources still left
                        SubjectProcessStateModel.DownloadingSubjectPage(
                                ((1 - it.toFloat() / totalSize) * 100)
                                        .toInt())
                    }
                }
    }
}
