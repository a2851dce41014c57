// Stand-in for Umeng's update service answer (details of a newer app version). This stand-in
// never finds an update, so no answer carries details.
package com.umeng.update;

public class UpdateResponse {
}
