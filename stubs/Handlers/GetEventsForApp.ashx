{
  "Stub": "Stub events feed: what http://mobileapp.example/Handlers/GetEventsForApp.ashx answers here.",
  "Events": [
    {"Title": "Assistive Technology Expo", "Date": "03/03/2027", "Time": "9:00 AM", "Location": "Main Hall"},
    {"Title": "Captioning Webinar", "Date": "03/17/2027", "Time": "1:00 PM",
     "Venue": {"Location": "Online", "Seats": 200}},
    {"Title": "Ergonomics Workshop", "Date": "04/07/2027", "Time": "10:30 AM", "Location": "Room 204"}
  ]
}
