/*
 * changeSecret checks the network, then executes the client's getUserSelfProfile with psw and
 * oldPsw. It casts the reply's data to NUserSelfProfile and converts that to a Profile, so null or
 * other data makes the cast throw.
 */
package app.user.profile.remote

import n.b.api.sync.ApiClientHolder
import app.util.NetworkUtils
import cn.lorriren.network.data.toProfile
import cn.lorriren.network.entity.NGetUserSelfProfileResponse
import cn.lorriren.network.entity.NUserSelfProfile
import cn.lorriren.user.domain.entity.Profile
import core.ext.execute

class ChangePasswordUseCase(private val remoteProfileRepository: ApiClientHolder) {

    fun changeSecret(psw: String, oldPsw: String): Profile {
        NetworkUtils.checkNetwork()
        val response: NGetUserSelfProfileResponse = execute(remoteProfileRepository.client.getUserSelfProfile(psw, oldPsw))
        return (response.data as NUserSelfProfile).toProfile()
    }
}
