/*
 * Shows one pickup program in an embedded player layout. The constructor injects the player
 * injector. Setup happens once, when the view holder is created: the player layout is injected,
 * its components are set up, and the program and thumbnail are set. Binding does nothing, so a
 * reused holder keeps the program given at construction.
 */
package jp.co.cyberagent.valencia.ui.channel.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import dagger.MembersInjector
import javax.inject.Inject
import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayout
import kotterknife.bindView

class PickupProgramBinder(
        context: Context,
        private val program: Program,
        injector: MembersInjector<PickupProgramBinder>) :
        RecyclerBinder<ChannelItemType>(context, ChannelItemType.PICKUP_PROGRAM) {

    @Inject
    lateinit var playerInjector: MembersInjector<ChannelPickupPlayerLayout>

    init {
        injector.injectMembers(this)
    }

    override fun layoutResId(): Int = R.layout.channel_pickup_program_binder

    override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder {

        return PickupProgramViewHolder(v).apply {
            // Order here: the layout's members are injected before injectPlayerComponents runs,
            // and program is assigned before bindProgramThumbnail, which follows it.
            playerInjector.injectMembers(playerLayout)
            playerLayout.injectPlayerComponents()
            playerLayout.program = program
            playerLayout.bindProgramThumbnail()
        }
    }

    /**
     * Left empty because all setup happens in onCreateViewHolder and the program never changes for
     * this binder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    class PickupProgramViewHolder(v: View): RecyclerView.ViewHolder(v) {

        /**
         * kotterknife looks up pickupProgramPlayerLayout on first access, here during
         * onCreateViewHolder.
         */
        val playerLayout: ChannelPickupPlayerLayout by bindView<ChannelPickupPlayerLayout>(R.id.pickupProgramPlayerLayout)
    }
}
