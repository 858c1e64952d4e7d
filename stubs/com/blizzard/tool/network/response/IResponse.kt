// Stand-in for the outside network library's callback (com.blizzard.tool): the parsed answer or the failure.
package com.blizzard.tool.network.response

interface IResponse<T> {
    fun onSuccess(t: T)

    fun onFailure(code: Int, msg: String?)
}
